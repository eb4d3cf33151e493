package app.videoeditor.magicvideoeditor.entity;

import java.io.Serializable;

/**
 * A made video: the path of its file and the name shown for it.
 */
public class VideoEntity implements Serializable {
    private final String path;
    private final String name;

    public VideoEntity(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
