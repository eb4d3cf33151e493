package app.videoeditor.magicvideoeditor.asyncloader;

/** Work handed to BaseActivity.doBackGround: the first method runs off the UI thread, the second on it afterwards. */
public interface IDoBackGround {
    void onDoBackGround(boolean isSuccess);

    void onComplelted();
}
