/*
 * Turns the saved frames into an MP4 through JavaCV's FFmpeg recorder. create stores the single
 * instance and the context in static fields; getInstance returns null until it has run. makeVideo
 * draws each frame with the effect on one canvas and converts the pixels to BGRA bytes. It records
 * each frame repeat times, then copies audio samples until the video's length is reached.
 */
package app.videoeditor.magicvideoeditor.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.videoeditor.magicvideoeditor.entity.VideoEntity;
import app.videoeditor.magicvideoeditor.util.FileUtil;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Makes the video: the saved frames 0.jpg, 1.jpg … in order, each shown for the chosen seconds, the
 * copied effect laid over each, and the chosen music cut to the video's length.
 */
public class VideoMaker {
    /**
     * 10 frames a second make every duration choice (0.2 … 4.0 s) a whole number of frames.
     */
    private static final int FPS = 10;
    /**
     * Null until create is called.
     */
    private static VideoMaker instance;
    private static Context context;

    public static void create(Context appContext) {
        context = appContext;
        instance = new VideoMaker();
    }

    public static VideoMaker getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Writes the MP4 into the video folder; audioPath null makes a silent video.
     */
    public VideoEntity makeVideo(float seconds, String audioPath) throws Exception {
        Bitmap effect = BitmapFactory.decodeFile(FileUtil.getVideoEffect());
        List<File> frames = FileUtil.getFrames();
        Bitmap first = BitmapFactory.decodeFile(frames.get(0).getPath());
        // Clearing the lowest bit rounds odd sizes down to even, so a 721×1281 first frame gives
        // 720×1280. Every frame is scaled to this size.
        int w = first.getWidth() & ~1, h = first.getHeight() & ~1;
        // The number of recorded frames per photo: 0.5 s × 10 = 5. Math.round absorbs float error
        // such as 29.999 for 3 s.
        int repeat = Math.round(seconds * FPS);
        File out = new File(FileUtil.getMyVideo(), "video_" + System.currentTimeMillis() + ".mp4");

        FFmpegFrameGrabber audio = audioPath == null ? null : new FFmpegFrameGrabber(audioPath);
        if (audio != null) audio.start();
        // Zero channels gives a recorder with no audio track.
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(out, w, h, audio == null ? 0 : audio.getAudioChannels());
        recorder.setFormat("mp4");
        recorder.setFrameRate(FPS);
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
        recorder.setVideoQuality(2);
        if (audio != null) {
            recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
            recorder.setSampleRate(audio.getSampleRate());
        }
        recorder.start();

        // The canvas, pixel array and byte buffer are allocated once and reused for every frame.
        Bitmap canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Rect rect = new Rect(0, 0, w, h);
        int[] pixels = new int[w * h];
        ByteBuffer bgra = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (File file : frames) {
            // The photo is stretched to fill w×h, then the effect is stretched over it.
            canvas.drawBitmap(BitmapFactory.decodeFile(file.getPath()), null, rect, null);
            canvas.drawBitmap(effect, null, rect, null);
            // ARGB ints stored little-endian are the bytes B, G, R, A.
            canvasBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // clear resets the position so the int view writes from the start, using the buffer's
            // little-endian order.
            bgra.clear();
            bgra.asIntBuffer().put(pixels);
            // The same image is recorded repeat times; at FPS 10 each record lasts 0.1 s.
            for (int i = 0; i < repeat; i++) {
                recorder.recordImage(w, h, Frame.DEPTH_UBYTE, 4, w * 4, avutil.AV_PIX_FMT_BGRA, bgra);
            }
        }

        if (audio != null) {
            // Video length in microseconds: 3 frames × 5 repeats × 1,000,000 / 10 = 1,500,000.
            long length = frames.size() * repeat * 1000000L / FPS;
            Frame samples;
            // The loop stops when the audio ends or when a chunk starts at or after the video
            // length. Shorter audio leaves the rest of the video silent.
            while ((samples = audio.grabSamples()) != null && audio.getTimestamp() < length) {
                // Samples per channel still needed: 200,000 µs left at 44100 Hz gives 8820.
                int left = (int) ((length - audio.getTimestamp()) * samples.sampleRate / 1000000L);
                // Interleaved audio holds all channels in one buffer, so the limit is scaled by
                // the channel count; planar audio has one buffer per channel.
                int perBuffer = samples.samples.length == 1 ? samples.audioChannels : 1;
                for (Buffer buffer : samples.samples) {
                    // min never raises the limit, so only the last chunk before the end is cut
                    // short.
                    buffer.limit(Math.min(buffer.limit(), left * perBuffer));
                }
                recorder.record(samples);
            }
            audio.stop();
            audio.release();
        }
        // The recorder is stopped and released before the path is returned.
        recorder.stop();
        recorder.release();
        return new VideoEntity(out.getPath(), out.getName());
    }
}
