/*
 * Acts as an OkHttp callback that saves a response body to savePath/fileName and reports progress,
 * completion or failure to its listener. Request failures go straight to onFailed. A response is
 * streamed to disk in 2048-byte chunks, with a percentage after each chunk when the length is
 * known. Once the data is flushed, onFinished receives the file. Any exception while writing goes
 * to onFailed, and both streams are closed afterwards in every case.
 */
package app.download;

import com.example.api.WebActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DownloadTask implements Callback {
    /**
     * Must also be a WebActivity.DownloadCallback, because every callback here casts it to that
     * type.
     */
    public final DownloadListener2 listener;

    public final String savePath;
    public final String fileName;

    public DownloadTask(DownloadListener2 listener, String savePath, String fileName) {
        this.listener = listener;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ((WebActivity.DownloadCallback) listener).onFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // 储存下载文件的目录
        File dir = new File(savePath);
        // Missing parent folders are created first so that opening the output stream does not fail
        // on a fresh path.
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            is = response.body().byteStream();
            // An unknown or zero length reports no percentage; e.g. 1024 of 4096 bytes reports 25.
            long total = response.body().contentLength();
            // An existing file with the same name is overwritten, not appended to.
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // 回调方法只声明在监听的实现类上
                if (total > 0) ((WebActivity.DownloadCallback) listener).onProgress((int) (sum * 1.0f / total * 100));
            }
            // onFinished runs after this flush but before the streams are closed in the finally
            // block.
            fos.flush();
            //下载完成
            ((WebActivity.DownloadCallback) listener).onFinished(file);
        } catch (Exception e) {
            ((WebActivity.DownloadCallback) listener).onFailed(e);
        } finally {
            // Close errors are swallowed so they cannot override the outcome already reported to
            // the listener.
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }
}
