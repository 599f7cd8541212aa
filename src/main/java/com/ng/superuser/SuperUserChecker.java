package com.ng.superuser;

/**
 * 订购校验：即 FeeChecker
 */
public class SuperUserChecker extends FeeChecker {
}
