package com.smc.pms.core.pojo;

/**
 * 视频详情接口的应答，字段与 VideoInfo 相同
 */
public class OriginalVideo extends VideoInfo {
}
