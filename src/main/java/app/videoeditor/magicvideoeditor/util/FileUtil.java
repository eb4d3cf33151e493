package app.videoeditor.magicvideoeditor.util;

import android.os.Environment;

import app.videoeditor.magicvideoeditor.system.VideoMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The app's folders on external storage: the edited frames, the made videos and the video effect.
 */
public class FileUtil {
    private static final String EFFECT_ASSET = "effect.png";

    private static String getAppFolder() {
        return Environment.getExternalStorageDirectory() + "/VideoEditor";
    }

    public static String getImageInput() {
        return getAppFolder() + "/ImageInput";
    }

    /**
     * The saved frames 0.jpg, 1.jpg … in order, up to the first number missing.
     */
    public static ArrayList<File> getFrames() {
        ArrayList<File> frames = new ArrayList<>();
        File file;
        while ((file = new File(getImageInput(), frames.size() + ".jpg")).exists()) frames.add(file);
        return frames;
    }

    public static String getMyVideo() {
        return getAppFolder() + "/MyVideo";
    }

    public static String getVideoEffect() {
        return getAppFolder() + "/Effect/" + EFFECT_ASSET;
    }

    /**
     * Makes the folders. The frames folder starts empty, so frames of an earlier, longer video do
     * not end up in the next one.
     */
    public static void createVideoFolders() {
        File frames = new File(getImageInput());
        File[] old = frames.listFiles();
        if (old != null) {
            for (File file : old) file.delete();
        }
        frames.mkdirs();
        new File(getMyVideo()).mkdirs();
        new File(getVideoEffect()).getParentFile().mkdirs();
    }

    /**
     * Copies the effect the app ships in its assets into the effect folder, once.
     */
    public static void copyVideoEffect() {
        File effect = new File(getVideoEffect());
        if (effect.exists()) return;
        effect.getParentFile().mkdirs();
        try (InputStream in = VideoMaker.getContext().getAssets().open(EFFECT_ASSET);
             OutputStream out = new FileOutputStream(effect)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (Exception e) {
            Logger.e("FileUtil", "copyVideoEffect: " + e);
        }
    }
}
