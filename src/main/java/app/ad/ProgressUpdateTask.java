/*
 * Writes "percent%" into the download dialog's text (for example, 42 gives "42%") and dismisses
 * that dialog once the FileInfo holds a file. It reaches the dialog through owner.activity.
 */
package app.ad;

import android.widget.TextView;

import com.example.api.R;
import com.example.api.WebActivity;

public class ProgressUpdateTask implements Runnable {

    public final WebActivity.DownloadCallback owner;
    public final int percent;
    public final FileInfo fileInfo;

    public ProgressUpdateTask(WebActivity.DownloadCallback owner, int percent, FileInfo info) {
        this.owner = owner;
        this.percent = percent;
        this.fileInfo = info;
    }

    @Override
    public void run() {
        TextView textView = owner.activity.dialog.findViewById(R.id.text_tv);
        textView.setText(percent + "%");
        if (fileInfo.file != null) {
            owner.activity.dialog.dismiss();
        }
    }
}
