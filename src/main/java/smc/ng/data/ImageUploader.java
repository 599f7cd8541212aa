/*
 * Saves a bitmap as a PNG in the app's external headImg folder and posts it to the image upload
 * endpoint as a hand-built multipart/form-data request. saveAndUpload writes the file and passes
 * it to uploadFile. uploadFile streams the file as one part named myFile, reads the whole reply
 * and reports the result through the callback. A successful upload reports true with the server's
 * savePath and deletes the local copy. The failures caught here report false and null. Both steps
 * run synchronously on the caller's thread, so the network I/O blocks it.
 */
package smc.ng.data;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.json.simple.JSONObject;

import smc.ng.AppContext;

/**
 * Description:  上传文件
 */

public class ImageUploader {

    /**
     *   上传到服务器
     * @param file
     * @param RequestURL
     */
    private static void uploadFile(final File file, String RequestURL, final ValueCallback<Boolean, String> callback)
    {
        // A new random boundary for each request makes it unlikely that the delimiter appears
        // inside the image bytes. The same value must go into the Content-Type header and into
        // every delimiter line of the body.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
        String PREFIX = "--" , LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        String CHARSET = "utf-8"; //设置编码
        try {
            URL url = new URL(RequestURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 10 seconds. A timeout surfaces as an IOException and is reported
            // as a failure by the catch below.
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(10 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", CHARSET);
            connection.setRequestProperty("connection", "keep-alive");
            // The boundary parameter in this header is how the server finds the part delimiters
            // written into the body.
            connection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            if(file!=null)
            {
                /**
                 * 当文件不为空是执行上传
                 */
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                // The part header is the opening delimiter line, then the Content-Disposition and
                // Content-Type lines, then a blank line that separates the headers from the raw
                // file bytes.
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意：
                 * name里面的值为服务器端需要的key 只有这个key是服务器来获取我们的文件的唯一标识
                 * filename是文件的名字，包含后缀名的 比如:abc.png  必须包括这个，不然文件项为NULL，取得的文件流也为NULL
                 */
                sb.append("Content-Disposition: form-data; name=\"myFile\"; filename=\"" + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                // Copies the file in 1024-byte chunks until read returns -1 at end of file.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                // This CRLF ends the file data. The closing delimiter that follows, two dashes,
                // the boundary, two dashes, marks the end of the multipart body.
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                // getResponseCode completes the request and waits for the status line.
                int code = connection.getResponseCode();
                Log.e("信息", "response code:" + code);
                Log.e("信息", "request success");
                // For statuses of 400 and above HttpURLConnection throws an IOException here, so
                // the catch below turns those into a failure callback.
                InputStream input = connection.getInputStream();
                StringBuffer sb1 = new StringBuffer();
                int ss;
                // Reads the reply one byte at a time and appends each byte as a char.
                while ((ss = input.read()) != -1) {
                    sb1.append((char) ss);
                }
                String imagePath= sb1.toString();
                if(code==200){
                    // An empty body, or one that is not JSON or has no parameterMap, is a failure.
                    JSONObject result = TextUtils.isEmpty(imagePath) ? null : ValueConverter.parseObject(imagePath);
                    JSONObject  data = result == null ? null : ValueConverter.asJsonObject(result.get("parameterMap"));
                    if(data != null){
                        String savePath=ValueConverter.toText(data.get("savePath"),"");
                        // The local PNG is removed only when the reply has a parameterMap.
                        // savePath falls back to an empty string if that key is absent. On any
                        // failure the file stays on disk.
                        file.delete();//删掉本地文件
                        callback.onCallBack(true,savePath);
                    }else{
                        callback.onCallBack(false,null);
                    }
                }else{
                    callback.onCallBack(false,null);
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            callback.onCallBack(false,null);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onCallBack(false,null);
        }


    }


    /**
     * Blocks the calling thread for the whole save and upload, and the callback runs on that same
     * thread.
     */
    public static void saveAndUpload(Bitmap bm, String fileName , ValueCallback<Boolean, String> callback) {
        // 首先保存图片
        String dir=Environment.getExternalStorageDirectory()+ "/android/data/" + AppContext.getContext().getPackageName() +"/headImg";
        File appDir = new File(dir);
        try {
            if (!appDir.exists())
            {
                appDir.mkdirs();
            }
            // An existing file with the same name is overwritten, so reusing fileName replaces the
            // previous image.
            String fielPath=dir +"/"+ fileName;
            FileOutputStream fos = new FileOutputStream(fielPath);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            boolean saved = bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (!saved) { // not written, e.g. a full disk: nothing to upload
                callback.onCallBack(false, null);
                return;
            }
            Log.i("信息","已经保存"+appDir.getAbsolutePath());

            File ImgFile =new File(fielPath);
            // The endpoint comes from ApiHelper.apiUrl, and uploadFile finishes before this method
            // returns.
            String serverIp = ApiHelper.apiUrl("/topic-service//imgUpload/doUpload.to?");
            uploadFile(ImgFile,serverIp,callback);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onCallBack(false,null);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onCallBack(false,null);
        }

    }

}
