/*
 * Posts text fields and one file to a URL as a hand-built multipart/form-data request, then
 * reports the outcome twice: as a Handler message (what 0 carrying the response body on HTTP 200,
 * what 1 on any other status or an exception) and as the return value, the status code or -1 after
 * an exception. The call blocks on network I/O.
 */
package com.renbetec.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renbetec.entity.FromFile;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUploader {
	private static final String BOUNDARY = "---------------------------7da2137580612"; //数据分隔线
	private static final String MULTIPART_FORM_DATA = "multipart/form-data";
	/**
	 * A null params map throws inside the try and so ends as message 1 and -1; an empty map writes
	 * no text parts.
	 */
	public static int uploadFile(String url, Map<String, String> params, FromFile file, Handler handler) {
		HttpURLConnection connection = null;
		DataOutputStream dos = null;
	    BufferedReader reader = null;
	    FileInputStream fis = null;
		try {
			Log.i("post-------------", "postfile");
            URL url1 = new URL(url);
            connection = (HttpURLConnection) HttpInstrumentation.openConnection(url1
					.openConnection());
            connection.setDoOutput(true);//允许输出流
            connection.setDoInput(true);//允许输入流
            connection.setUseCaches(false);//不允许使用缓存
            // Connecting may take up to 10,000 ms and each read up to 30,000 ms; a timeout throws
            // into the catch below.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");//请求方式
            connection.setRequestProperty("connection", "Keep-Alive"); //一次TCP连接可以发送多个HTTP请求
            connection.setRequestProperty("Charset", "utf-8"); //设置编码
            connection.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);  //设置数据提交方式和分隔线

            dos = new DataOutputStream(connection.getOutputStream());

			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n");
                sb.append("Content-Type: text/plain; charset=utf-8\r\n");
                sb.append("Content-Transfer-Encoding: 8bit\r\n");
                sb.append("\r\n");
                sb.append(e.getValue());
                sb.append("\r\n");
                }
            // getBytes() encodes field names and values with the platform default charset.
            dos.write(sb.toString().getBytes());

			StringBuffer sb1 = new StringBuffer();
			// The file part's opening and the closing delimiter come from literals, not from
			// BOUNDARY, so editing BOUNDARY means editing these too; each must equal "--" plus the
			// boundary in the Content-Type header.
			sb1.append("-----------------------------7da2137580612" + "\r\n");
			sb1.append("Content-Disposition: form-data; name=\"" + file.getFilname() + "\"; filename=\"" + file.getFile().getAbsolutePath() + "\"" + "\r\n");
			sb1.append("Content-Type:application/octet-stream;charset=utf-8" + "\r\n");
			sb1.append("\r\n");
			dos.write(sb1.toString().getBytes());
            fis = new FileInputStream(file.getFile());
            // Copies the file in chunks of at most 10,000 bytes until read returns -1; a
            // 25,000-byte file goes out as 10,000, 10,000 and 5,000.
            byte[] buffer = new byte[10000];
            int temp = 0;
            while((temp=fis.read(buffer))!=-1){
                dos.write(buffer,0,temp);
            }
            dos.write("\r\n".getBytes());
			dos.write(("-----------------------------7da2137580612" + "--\r\n").getBytes());

            dos.flush();
            int rspCode = connection.getResponseCode();
			if(rspCode == HttpURLConnection.HTTP_OK){
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String result = "";
				String tempStr;
				// readLine strips line breaks, so a body with lines "a" and "b" is delivered as
				// "ab".
				while ((tempStr = reader.readLine()) != null) {
					result += tempStr;
				}
				Log.i("post-------------", result);

				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = result;
				msg.sendToTarget();
			} else {
				connection.disconnect();
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
			}
			// Other status codes are returned too; a 500 returns 500 after message 1 was sent.
			return rspCode;
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.sendToTarget();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return -1;
	}
}
