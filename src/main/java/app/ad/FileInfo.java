/*
 * Pairs a file with x and y floats; ProgressUpdateTask treats a non-null file as finished.
 */
package app.ad;

import java.io.File;

public class FileInfo {
    public File file;

    public float positionX;

    public float positionY;
}
