/*
 * Edits a list of photos one after another, then opens the video-duration screen. Each path from
 * the "photo_id_list" extra is decoded and shown in a square mirror frame over a blurred copy of
 * itself. The photo can be given a filter overlay, a border frame, emoji stickers and text
 * stickers, all stacked in rlMain in that drawing order. Seven bottom tab buttons choose which
 * ViewFlipper panel is shown, and child index TAB_SIZE means no panel; the background, filter,
 * sticker and text fragments are added hidden at start and shown on demand. Saving draws the
 * square container to "<index>.jpg" and then loads the next path or, after the last one, starts
 * Diwali_Video_duration_activity.
 */
package app.videoeditor.magicvideoeditor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.videoeditor.magicvideoeditor.BaseActivity;
import app.videoeditor.magicvideoeditor.ColorUtils;
import app.videoeditor.magicvideoeditor.Diwali_Video_duration_activity;
import app.videoeditor.magicvideoeditor.MyApplication;
import app.videoeditor.magicvideoeditor.R;
import app.videoeditor.magicvideoeditor.Splash_Screen;
import app.videoeditor.magicvideoeditor.Ziontech_Const;
import app.videoeditor.magicvideoeditor.asyncloader.IDoBackGround;
import app.videoeditor.magicvideoeditor.system.Config;
import app.videoeditor.magicvideoeditor.ui.adapter.MyAdapter;
import app.videoeditor.magicvideoeditor.ui.edit.StickerFragment;
import app.videoeditor.magicvideoeditor.ui.edit.entity.ItemView;
import app.videoeditor.magicvideoeditor.ui.widget.StickerViewEdit;
import app.videoeditor.magicvideoeditor.util.BitmapUtil;
import app.videoeditor.magicvideoeditor.util.FileUtil;
import app.videoeditor.magicvideoeditor.util.LayoutUtil;
import app.videoeditor.magicvideoeditor.util.Logger;
import app.videoeditor.magicvideoeditor.util.UtiLibs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wonderkiln.blurkit.BlurKit;

import java.util.ArrayList;

@SuppressLint({"ResourceType"})
public class PhotoEditorActivity extends BaseActivity {
    // Serves both as the number of tab buttons in viewMenuBottomList and as the ViewFlipper child
    // index that means no panel is open, so the flipper needs at least TAB_SIZE + 1 children.
    public static final int TAB_SIZE = 7;
    public static final String TAG = "PhotoEditorActivity";
    int admob;
    public FrameLayout frameLayoutMirror;
    public ImageView ivBackgroundBlur;
    // Shared by addBackground, which creates it, and the size seek bar, which changes its width
    // and height in place and reapplies it to frameLayoutMirror.
    FrameLayout.LayoutParams layoutMirrorParams;
    // Frame paths taken from the launching Intent; indexFrame walks through them in order.
    public ArrayList<String> listPathFrames;
    public ImageView mBorderImage;
    // The single sticker currently in edit mode; setCurrentEdit and the onEdit callbacks switch
    // edit mode off on the old one before setting the new one.
    public StickerViewEdit mCurrentView;
    public ImageView mFlterImage;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    // Builds a request that marks the given test device and loads it into mInterstitialAd, which
    // must already exist, or the call fails with a NullPointerException.
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    public void loadbanner() {

        try {



                // A banner is built only when the constants flag allows fetching ids; otherwise
                // the l_adview container stays empty.
                if (Ziontech_Const.ADMOB_FETCH_IDS) {


                    AdView adView = new AdView(getApplicationContext());
                    AdRequest adRequestbanner = new AdRequest.Builder().build();

                    adView.setAdUnitId(Ziontech_Const.ADMOB_BANNER_AD);
                    adView.setAdSize(AdSize.BANNER);
                    adView.loadAd(adRequestbanner);
                    // The AdView is added to the layout after loadAd, so it fills in once the ad
                    // arrives; any exception, for example a missing container, is swallowed so the
                    // editor still opens.
                    LinearLayout adContainer1 = findViewById(R.id.l_adview);
                    adContainer1.addView(adView);

                }



        } catch (Exception e) {


        }


    }


    public void loadfbbanner() {

        try {

            RelativeLayout adContainer = findViewById(R.id.adViewContainer);

            // The placement id comes from the first entry of Splash_Screen.chatstyle_data, so an
            // empty or null list throws, and the catch block below leaves the screen without a
            // banner.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(PhotoEditorActivity.this, Splash_Screen.chatstyle_data.get(0).fb_bannerad, com.facebook.ads.AdSize.BANNER_320_50);


            adContainer.addView(adView);
            adView.loadAd();


        } catch (Exception e) {

        }


    }



    // Working copy used only for blurring; initBlur and updateBlur decode it again from
    // str_globalPath after each blur, so the next blur starts from the source image.
    private Bitmap bitmapForMAIN;
    // The photo shown in imgMain; rotate and flip replace it with transformed bitmaps, and
    // updateBackground(-1) puts it back into the blurred background view.
    private Bitmap bitmapMain;
    private Bitmap bitmapTmp;
    public RelativeLayout mContentMainALl;

    public RelativeLayout mContentRootView;
    private String filePathNew = "";
    public String filePathSave = "";
    private FilterFragment filterFragment;
    private LinearLayout llBackMain;
    private LinearLayout llSave;
    private RecyclerView recyclerView_Border;
    private SeekBar mSbBlur;
    private SeekBar mSbSize;
    private StickerFragment stickerFragment;


    private TextFragment textFragment;
    private BackgroundFragment backgroundFragment;
    private View[] viewMenuBottomList;
    // Counts frames already loaded, so it is also the index of the next path; after the first
    // nextFrame call it is 1.
    public int indexFrame = 0;
    public ViewFlipper mViewFlipperEditor;
    private TextView mTvCountFrame;
    private String str_globalPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.diwali_photoeditor_activity);
        // When ads are active, chatstyle_data must hold at least one entry, because get(0) is
        // called here outside any try block; a check_ad value other than "admob" or "fb" shows no
        // banner.
        if (Ziontech_Const.isActive_adMob) {

            if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("admob")) {
                loadbanner();
            } else if (Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {
                loadfbbanner();
            }
        }

        ColorUtils.darkenStatusBar(this, R.color.colorPrimaryDark);


        // imgMain is looked up before iniEditor because loading the first frame sets its bitmap
        // straight away.
        imgMain = findViewById(R.id.img_main);

        iniUI();
        // Must come after iniUI: getData calls nextFrame, which uses mTvCountFrame,
        // frameLayoutMirror, the seek bars and mContentRootView.
        iniEditor();
    }

    @Override
    public void iniUI() {
        this.llSave = findViewById(R.id.llSave);
        this.llSave.setOnClickListener(this);
        mTvCountFrame = findViewById(R.id.tv_frame_count);
        this.llBackMain = findViewById(R.id.llBackMain);
        this.llBackMain.setOnClickListener(this);
        frameLayoutMirror = findViewById(R.id.frameLayoutMirror);
        this.mContentMainALl = findViewById(R.id.rlMainALl);

        // Forces the saved area into a square with the screen width as its side, for example 1080
        // x 1080; saveContent draws this view.
        this.mContentMainALl.getLayoutParams().width = Config.SCREENWIDTH;
        this.mContentMainALl.getLayoutParams().height = Config.SCREENWIDTH;

        this.mContentRootView = findViewById(R.id.rlMain);


        mViewFlipperEditor = findViewById(R.id.view_flipper_editor);
        // Opens on the no-panel child, so no editing tool is shown at start.
        mViewFlipperEditor.setDisplayedChild(TAB_SIZE);

        recyclerView_Border = findViewById(R.id.recyclerView_Border);

        ivBackgroundBlur = findViewById(R.id.ivBackgroundBlur);
        mSbSize = findViewById(R.id.sb_size);
        mSbBlur = findViewById(R.id.sb_blur);
    }

    private void iniEditor() {
        getData();
        initBackgroundUI();
        initFilterUI();
        addBorder();
        initEmojiUI();
        initAddTextUI();
    }

    public void clearViewFlipper() {
        mViewFlipperEditor.setDisplayedChild(TAB_SIZE);
        setTabMenuBottom(-1);
    }

    ImageView imgMain;

    // Lazily builds the seven button array, resets every button to black and highlights only the
    // chosen one; -1 highlights none, and index must stay below TAB_SIZE.
    public void setTabMenuBottom(int index) {
        if (viewMenuBottomList == null) {
            viewMenuBottomList = new View[TAB_SIZE];
            viewMenuBottomList[0] = findViewById(R.id.iv_blur);
            viewMenuBottomList[1] = findViewById(R.id.iv_filter);
            viewMenuBottomList[2] = findViewById(R.id.iv_border);
            viewMenuBottomList[3] = findViewById(R.id.iv_emoji);
            viewMenuBottomList[4] = findViewById(R.id.iv_addtext);
            viewMenuBottomList[5] = findViewById(R.id.iv_flip);
            viewMenuBottomList[6] = findViewById(R.id.iv_rotate);
        }
        for (View v : viewMenuBottomList) v.setBackgroundResource(R.color.app_black);
        if (index >= 0)
            viewMenuBottomList[index].setBackgroundResource(R.color.colorAccent);
    }

    // With no Intent or no "photo_id_list" extra the activity closes; otherwise the first frame
    // loads at once, so the list must not be empty or get(0) throws.
    private void getData() {
        Intent i = getIntent();
        if (i != null) {
            listPathFrames = (ArrayList) i.getSerializableExtra("photo_id_list");
            if (listPathFrames != null) {
                nextFrame();
            } else {
                finish();
            }

        } else {
            finish();
        }
    }

    // Loads the path at indexFrame and then advances it, so the counter is 1-based: with three
    // paths, the first call shows "1/3". A null entry is skipped but still counted.
    public void nextFrame() {
        filePathNew = listPathFrames.get(indexFrame);
        Logger.d(indexFrame + ". filePathNew: " + filePathNew);
        if (filePathNew != null) {

            addBackground(filePathNew);
        }
        indexFrame++;
        mTvCountFrame.setText(indexFrame + "/" + listPathFrames.size());
    }

    int[] iconBorderlist;


    @SuppressLint({"WrongConstant"})
    private void addBackground(String str) {
        str_globalPath = str;
        // Decodes the file scaled to the screen width; a null result means the image could not be
        // read and only a toast is shown.
        this.bitmapForMAIN = BitmapUtil.resampleImage(str, Config.SCREENWIDTH);
        if (bitmapForMAIN != null) {
            myApplication.setBitmapOld(bitmapForMAIN);

            // The mirror frame starts as a centred square 200 px smaller than the screen, for
            // example 880 x 880 on a 1080 px wide screen.
            layoutMirrorParams = new FrameLayout.LayoutParams(Config.SCREENWIDTH - 200, Config.SCREENWIDTH - 200);
            layoutMirrorParams.leftMargin = 0;
            layoutMirrorParams.topMargin = 0;
            layoutMirrorParams.gravity = Gravity.CENTER;
            frameLayoutMirror.setLayoutParams(layoutMirrorParams);

            bitmapMain = bitmapForMAIN;
            addMirrorToLayout(bitmapMain, 0);

            ivBackgroundBlur.setImageBitmap(bitmapMain);

            // rlMain holds only the overlays and stickers of the photo before, so they go first.
            this.mContentRootView.removeAllViews();
            this.mFlterImage = LayoutUtil.createImageView(this, 0, 0, Config.SCREENWIDTH, Config.SCREENWIDTH);
            this.mContentRootView.addView(this.mFlterImage);

            this.mBorderImage = LayoutUtil.createImageView(this, 0, 0, Config.SCREENWIDTH, Config.SCREENWIDTH);
            this.mContentRootView.addView(this.mBorderImage);

            // The slider runs from 0 to the screen width. Its listener is attached after
            // setProgress, so the initial thumb position of width - 100 does not resize the frame.
            mSbSize.setMax(Config.SCREENWIDTH);
            mSbSize.setProgress(Config.SCREENWIDTH - 100);
            mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // keep the square mirror size even
                    int newprogress = progress;
                    // An odd value moves up by one, for example 881 becomes 882, and width and
                    // height are always set to the same value.
                    if (newprogress % 2 != 0)
                        newprogress++;
                    layoutMirrorParams.height = newprogress;
                    layoutMirrorParams.width = newprogress;
                    frameLayoutMirror.setLayoutParams(layoutMirrorParams);
                    frameLayoutMirror.invalidate();

                }

            });

        } else {
            Toast.makeText(this, "Images error", Toast.LENGTH_SHORT).show();
        }


        // BlurKit radii here stay within 1..25; the slider starts at the top of that range.
        mSbBlur.setMax(25);
        mSbBlur.setProgress(25);
        // Fills the blurred background for the new frame before the listener is attached, so it
        // works even if the user never moves the slider.
        initBlur(1);
        this.mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur is applied only when the thumb is released, not while dragging; a
                // radius of 0 is raised to 1.
                if (seekBar.getId() == R.id.sb_blur) {
                    int progress = seekBar.getProgress();
                    if (progress > 0) {
                        updateBlur(progress);
                    } else {
                        updateBlur(1);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    // Shows the bitmap in imgMain and clears the mirror frame's background so the blurred view
    // behind it shows around the photo.
    public void addMirrorToLayout(Bitmap bitmap, int i) {


        imgMain.setImageBitmap(bitmap);

        frameLayoutMirror.setBackgroundColor(getResources().getColor(android.R.color.transparent));


    }


    public void initBlur(int blur) {
        // A photo that could not be decoded has no bitmap to blur.
        if (this.bitmapForMAIN == null) {
            return;
        }
        // First pass with radius 1 is shown, then the source is decoded again and updateBlur(25)
        // replaces it with the fully blurred image that matches the slider's starting value.
        BlurKit.getInstance().blur(this.bitmapForMAIN, blur);
        this.ivBackgroundBlur.setImageBitmap(this.bitmapForMAIN);
        this.bitmapForMAIN = BitmapUtil.resampleImage(this.str_globalPath, Config.SCREENWIDTH);

        updateBlur(25);

    }


    // Blurs the working copy with the given radius, shows it, then decodes a fresh copy so the
    // next call does not blur an already blurred image.
    public void updateBlur(int blur) {
        if (this.bitmapForMAIN == null) {
            return;
        }
        BlurKit.getInstance().blur(this.bitmapForMAIN, blur);
        this.ivBackgroundBlur.setImageBitmap(this.bitmapForMAIN);
        this.bitmapForMAIN = BitmapUtil.resampleImage(this.str_globalPath, Config.SCREENWIDTH);

    }

    private void addBorder() {
        // Index 0 is the "none" choice and indexes 1..15 are border frames; the adapter reports
        // these same positions.
        this.iconBorderlist = new int[]{
                R.drawable.icon_none,
                R.drawable.frame_1,
                R.drawable.frame_2,
                R.drawable.frame_3,
                R.drawable.frame_4,
                R.drawable.frame_5,
                R.drawable.frame_6,
                R.drawable.frame_7,
                R.drawable.frame_8,
                R.drawable.frame_9,
                R.drawable.frame_10,
                R.drawable.frame_11,
                R.drawable.frame_12,
                R.drawable.frame_13,
                R.drawable.frame_14,
                R.drawable.frame_15
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        MyAdapter adapter = new MyAdapter(this.iconBorderlist, new MyAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                Logger.d(TAG, "---- filter >> index: " + index);
                // A border drawable is loaded off the main thread through Glide and set on
                // mBorderImage when ready; a failed load leaves the previous border. Index 0
                // clears the border.
                if (index > 0) {


                    Glide.with(PhotoEditorActivity.this).load(iconBorderlist[index]).asBitmap().into(new SimpleTarget<Bitmap>() {


                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        }

                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            mBorderImage.setImageBitmap(resource);
                        }
                    });
                } else if (index == 0) {
                    mBorderImage.setImageResource(android.R.color.transparent);
                }
            }
        }, getResources().getColor(R.color.trgb_262626), getResources().getColor(R.color.colorAccent), false, true);

        this.recyclerView_Border.setLayoutManager(layoutManager);
        this.recyclerView_Border.setAdapter(adapter);
        this.recyclerView_Border.setItemAnimator(new DefaultItemAnimator());


    }

    // Keeps exactly one sticker in edit mode: the old one loses its handles before the new one
    // gains them.
    private void setCurrentEdit(StickerViewEdit stickerViewEdit) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = stickerViewEdit;
        this.mCurrentView.setInEdit(true);
    }

    // Added and hidden in one transaction so the panel exists before its tab is first tapped; the
    // "background" tag is how changeBackgroundState finds it again.
    public void initBackgroundUI() {
        this.backgroundFragment = new BackgroundFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_background, backgroundFragment, "background");
        transaction.hide(this.backgroundFragment);
        transaction.commit();
    }

    public void changeBackgroundState() {
        // show() is called only while the fragment reports itself hidden, so tapping the tab again
        // does nothing.
        if (!this.backgroundFragment.getShowFragment()) {
            this.backgroundFragment = (BackgroundFragment) getSupportFragmentManager().findFragmentByTag("background");
            this.backgroundFragment.show();
        }
    }

    // Same add-then-hide pattern as initBackgroundUI, found later by the "Filter" tag.
    public void initFilterUI() {
        this.filterFragment = new FilterFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_filter, filterFragment, "Filter");
        transaction.hide(this.filterFragment);
        transaction.commit();
    }

    public void changeFilterState() {
        if (!this.filterFragment.getShowFragment()) {
            this.filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
            this.filterFragment.show();
        }
    }

    // Same add-then-hide pattern, found later by the "Emoji" tag.
    public void initEmojiUI() {
        this.stickerFragment = new StickerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_emoji, this.stickerFragment, "Emoji");
        transaction.hide(this.stickerFragment);
        transaction.commit();
    }

    public void changeStickerState() {
        if (!this.stickerFragment.getShowFragment()) {
            this.stickerFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
            this.stickerFragment.show();
        }
    }

    // Same add-then-hide pattern, found later by the "Text" tag.
    public void initAddTextUI() {
        this.textFragment = new TextFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_text, this.textFragment, "Text");
        transaction.hide(this.textFragment);
        transaction.commit();
    }

    public void changeAddTextState() {
        if (!this.textFragment.getShowFragment()) {
            this.textFragment = (TextFragment) getSupportFragmentManager().findFragmentByTag("Text");
            this.textFragment.show();
        }
    }

    // Creates a sticker from a drawable id and makes it the one in edit mode; it is added after
    // the filter and border images, so it draws above them.
    public void addStickerView(int idEmoji) {
        final StickerViewEdit stickerViewEdit = new StickerViewEdit(this);
        try {
            stickerViewEdit.setImageResource(idEmoji);
            stickerViewEdit.setOperationListener(new StickerViewEdit.OperationListener() {
                @Override
                public void onTop(StickerViewEdit stickerView) {
                }

                @Override
                public void onEdit(StickerViewEdit stickerView) {
                    // Tapping another sticker moves edit mode to it; this needs mCurrentView to be
                    // set already, which setCurrentEdit below does for the first sticker.
                    PhotoEditorActivity.this.mCurrentView.setInEdit(false);
                    PhotoEditorActivity.this.mCurrentView = stickerView;
                    PhotoEditorActivity.this.mCurrentView.setInEdit(true);
                }

                @Override
                public void onDeleteClick() {
                    // Removes only this sticker from rlMain; mCurrentView may still point at it.
                    PhotoEditorActivity.this.mContentRootView.removeView(stickerViewEdit);
                }
            });
            // Each sticker view covers all of rlMain and handles its own moving and scaling.
            this.mContentRootView.addView(stickerViewEdit, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            setCurrentEdit(stickerViewEdit);

        } catch (Exception e) {
            // Any failure while building the sticker is only logged, and no view is added.
            Logger.d(TAG, "-- error resize bitmap  in addStickerView function");
        }
    }

    // Renders the typed text into a bitmap and adds it as a movable sticker; empty text adds
    // nothing.
    public void addStickerText(EditText editText) {
        if (editText.getText().toString().length() != 0) {
            // Edit decorations such as the background, cursor, error mark and selection are
            // removed first so the rendered bitmap holds only the text.
            editText.setBackgroundColor(getResources().getColor(R.color.app_tranparent));
            editText.setCursorVisible(false);
            editText.setSelectAllOnFocus(false);
            editText.setError(null);
            editText.setSelected(false);
            editText.clearComposingText();
            // Uses the EditText's current size, so it must already be laid out with a non-zero
            // width and height, or createBitmap throws.
            Bitmap b = Bitmap.createBitmap(editText.getWidth(), editText.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            editText.layout(0, 0, editText.getWidth(), editText.getHeight());
            editText.draw(c);
            final StickerViewEdit layoutEdit = new StickerViewEdit(this, false);

            layoutEdit.setBitmap(BitmapUtil.alPhaBitmap(b, 1), UtiLibs.getStatusBarHeight(this));
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.mContentRootView.addView(layoutEdit, layoutParams);
            // Pairs the sticker view with its source bitmap; the callbacks below use itemView.view
            // to find the view to remove.
            final ItemView itemView = new ItemView(layoutEdit, b);
            setCurrentEdit(layoutEdit);
            layoutEdit.setOperationListener(new StickerViewEdit.OperationListener() {
                @Override
                public void onDeleteClick() {
                    PhotoEditorActivity.this.mContentRootView.removeView(itemView.view);
                }

                @Override
                public void onEdit(StickerViewEdit stickerView) {
                    PhotoEditorActivity.this.mCurrentView.setInEdit(false);
                    PhotoEditorActivity.this.mCurrentView = stickerView;
                    PhotoEditorActivity.this.mCurrentView.setInEdit(true);
                }

                @Override
                public void onTop(StickerViewEdit stickerView) {
                    // Bringing a text sticker to the top removes it and adds it again at the end
                    // of rlMain's children, which draw last and therefore on top.
                    PhotoEditorActivity.this.mContentRootView.removeView(itemView.view);
                    PhotoEditorActivity.this.mContentRootView.addView(stickerView, layoutParams);
                }
            });
        }
    }

    // -1 puts the current photo back as the background; any other value is a drawable loaded
    // through Glide, and a failed load keeps the old background.
    public void updateBackground(int idResource) {
        if (idResource == -1) {

            this.ivBackgroundBlur.setImageBitmap(bitmapMain);
        } else {


            Glide.with(this).load(idResource).asBitmap().into(new SimpleTarget<Bitmap>() {


                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                }

                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ivBackgroundBlur.setImageBitmap(resource);
                }
            });
        }
    }

    // Loads the chosen filter drawable into the bottom overlay of rlMain at 20% opacity, so the
    // photo stays visible through it; a failed load keeps the old filter.
    public void updateFilter(int drawable) {

        Glide.with(this).load(drawable).asBitmap().into(new SimpleTarget<Bitmap>() {


            public void onLoadFailed(Exception e, Drawable errorDrawable) {
            }

            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mFlterImage.setImageBitmap(resource);
                mFlterImage.setAlpha(0.2f);
            }
        });


    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Each tool button sets its tab highlight and its flipper child: blur 0/1, filter 1/2,
        // border 2/4, emoji 3/5, text 4/6. Flip and rotate act at once and close any panel.
        switch (view.getId()) {
            case R.id.iv_filter:

                setTabMenuBottom(1);

                mViewFlipperEditor.setDisplayedChild(2);
                changeFilterState();
                return;
            case R.id.iv_blur:

                setTabMenuBottom(0);

                mViewFlipperEditor.setDisplayedChild(1);
                changeBackgroundState();
                return;

            case R.id.iv_border:

                setTabMenuBottom(2);

                // The border tab needs no fragment; its panel shows the border list built in
                // addBorder.
                mViewFlipperEditor.setDisplayedChild(4);

                return;

            case R.id.iv_emoji:

                setTabMenuBottom(3);

                mViewFlipperEditor.setDisplayedChild(5);
                changeStickerState();

                return;

            case R.id.iv_addtext:

                setTabMenuBottom(4);

                mViewFlipperEditor.setDisplayedChild(6);
                changeAddTextState();

                return;

            case R.id.iv_rotate:

                setTabMenuBottom(6);
                mViewFlipperEditor.setDisplayedChild(TAB_SIZE);
                rotateImage();

                return;
            case R.id.iv_flip:

                setTabMenuBottom(5);
                mViewFlipperEditor.setDisplayedChild(TAB_SIZE);
                flipVImage();

                return;

            case R.id.llBackMain:
                PhotoEditorActivity.this.onBackPressed();
                return;

            case R.id.llSave:
                // Saving also moves on to the next frame or the next screen once the file is
                // written.
                saveContent();
                return;
            default:
                return;
        }

    }

    // Returns true only when an active network exists and reports itself both available and
    // connected; any exception is logged and gives false.
    public boolean isConnected() {
        ConnectivityManager connectivityManager;
        boolean connected = false;
        try {
            connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected();
            return connected;


        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;


    }

    // Each tap turns the photo a further 90 degrees, so four taps bring it back to its first
    // orientation; with no bitmap loaded nothing happens.
    private void rotateImage() {
        if (bitmapTmp != null) {
            bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, 90);
            bitmapTmp = BitmapUtil.rotateBitmap(bitmapTmp, 90);
            imgMain.setImageBitmap(bitmapMain);
            imgMain.invalidate();
        } else if (bitmapMain != null) {
            bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, 90);

            imgMain.setImageBitmap(bitmapMain);
            imgMain.invalidate();
        }
    }

    private void flipVImage() {
        Logger.e(TAG, "---- flipVImage = " + bitmapTmp);
        // When bitmapTmp exists it is flipped together with bitmapMain, and bitmapTmp is the one
        // shown; otherwise only bitmapMain is flipped and shown.
        if (bitmapTmp != null) {
            bitmapMain = BitmapUtil.flipVBitmap(bitmapMain);
            bitmapTmp = BitmapUtil.flipVBitmap(bitmapTmp);
            imgMain.setImageBitmap(bitmapTmp);
            imgMain.invalidate();
        } else if (bitmapMain != null) {
            bitmapMain = BitmapUtil.flipVBitmap(bitmapMain);

            imgMain.setImageBitmap(bitmapMain);
            imgMain.invalidate();
        }
    }

    private void saveContent() {

        // The interstitial is triggered only when the first settings entry asks for "fb" ads; the
        // null check keeps this from throwing when no settings were loaded.
        if (Splash_Screen.chatstyle_data!=null && Splash_Screen.chatstyle_data.get(0).check_ad.equals("fb")) {
            MyApplication.loadfbinter3(PhotoEditorActivity.this);
        }


        showLoading();
        // the current frame was already counted by nextFrame()
        filePathSave = FileUtil.getImageInput() + "/" + (indexFrame - 1) + ".jpg";
        Logger.d("filePathSave: " + filePathSave);
        if (mCurrentView != null) {
            // Edit handles are switched off first so they are not drawn into the saved image.
            this.mCurrentView.setInEdit(false);
        }
        this.doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isSuccess) {

                // The drawing is posted to the UI thread because views must be drawn there; the
                // whole square container is drawn, so the photo, blur, filter, border and stickers
                // all go into the file.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap b = Bitmap.createBitmap(mContentRootView.getWidth(), mContentMainALl.getHeight(), Bitmap.Config.ARGB_8888);
                        mContentMainALl.draw(new Canvas(b));
                        // The path returned by saveBitmapToLocal replaces filePathSave, and
                        // onComplelted then registers that path.
                        filePathSave = BitmapUtil.saveBitmapToLocal(filePathSave, b);
                    }
                });

            }

            @Override
            public void onComplelted() {
                updateMedia(filePathSave);

                dismissLoading();
                // After the last path has been saved the video-duration screen opens; otherwise
                // the next photo replaces the current one in the same activity.
                if (indexFrame == listPathFrames.size()) {
                    startActivity(new Intent(PhotoEditorActivity.this, Diwali_Video_duration_activity.class));
                } else {
                    nextFrame();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tool panel and clears the tab highlight; only when no panel is
        // open does it leave the activity.
        if (mViewFlipperEditor.getDisplayedChild() != TAB_SIZE) {
            clearViewFlipper();
        } else {
            super.onBackPressed();
        }
    }
}
