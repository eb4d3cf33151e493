package app.videoeditor.magicvideoeditor.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import app.videoeditor.magicvideoeditor.R;

/**
 * A sticker covering its whole parent that draws one bitmap through a matrix. In edit mode it shows
 * a border, a delete handle (top-left corner) and a scale/rotate handle (bottom-right corner).
 * Touches outside the bitmap and its handles are not taken, so they reach the views below.
 */
public class StickerViewEdit extends View {

    public interface OperationListener {
        void onTop(StickerViewEdit stickerView);

        void onEdit(StickerViewEdit stickerView);

        void onDeleteClick();
    }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    // fitToView: the bitmap starts with its larger side a quarter of the view's width (pictures of
    // any size); otherwise it keeps its own pixel size (a text snapshot, already at screen size).
    private final boolean fitToView;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap deleteBitmap;
    private final Bitmap resizeBitmap;
    private Bitmap bitmap;
    // -1: start centred; otherwise start centred across with the top this many px down.
    private int startTop = -1;
    private boolean placed;
    private boolean inEdit;
    private boolean raise;
    private int mode = NONE;
    private float lastX, lastY, startDistance, startAngle;
    private final float[] centre = new float[2];
    private OperationListener operationListener;

    public StickerViewEdit(Context context) {
        this(context, true);
    }

    public StickerViewEdit(Context context, boolean fitToView) {
        super(context);
        this.fitToView = fitToView;
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    /** The text caller passes the status bar height as the top: the text starts that far below the top edge. */
    public void setBitmap(Bitmap bitmap, int top) {
        this.bitmap = bitmap;
        this.startTop = top;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (placed || bitmap == null || w == 0) {
            return;
        }
        placed = true;
        float scale = fitToView ? w / 4f / Math.max(bitmap.getWidth(), bitmap.getHeight()) : 1f;
        float bw = bitmap.getWidth() * scale;
        float bh = bitmap.getHeight() * scale;
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bw) / 2, startTop >= 0 ? startTop : (h - bh) / 2);
    }

    // corners in view coordinates: top-left, top-right, bottom-right, bottom-left
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] c = corners();
            Path path = new Path();
            path.moveTo(c[0], c[1]);
            path.lineTo(c[2], c[3]);
            path.lineTo(c[4], c[5]);
            path.lineTo(c[6], c[7]);
            path.close();
            canvas.drawPath(path, borderPaint);
            canvas.drawBitmap(deleteBitmap, c[0] - deleteBitmap.getWidth() / 2f, c[1] - deleteBitmap.getHeight() / 2f, paint);
            canvas.drawBitmap(resizeBitmap, c[4] - resizeBitmap.getWidth() / 2f, c[5] - resizeBitmap.getHeight() / 2f, paint);
        }
    }

    private static boolean near(float x, float y, float px, float py, Bitmap handle) {
        return Math.hypot(x - px, y - py) <= handle.getWidth() / 2f;
    }

    private boolean insideBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                if (inEdit && near(x, y, c[0], c[1], deleteBitmap)) {
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (inEdit && near(x, y, c[4], c[5], resizeBitmap)) {
                    mode = ZOOM;
                    savedMatrix.set(matrix);
                    centre[0] = (c[0] + c[4]) / 2;
                    centre[1] = (c[1] + c[5]) / 2;
                    startDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    startAngle = angle(x, y);
                } else if (insideBitmap(x, y)) {
                    mode = DRAG;
                    // A touch on a sticker that is not being edited selects it, and it is raised
                    // above the others when the touch ends.
                    raise = !inEdit;
                    if (raise && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM && startDistance > 0) {
                    float scale = (float) Math.hypot(x - centre[0], y - centre[1]) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(angle(x, y) - startAngle, centre[0], centre[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                if (raise && operationListener != null) {
                    raise = false;
                    // posted: the listener re-adds this view, which must not happen while the
                    // parent is still dispatching this touch to it
                    post(new Runnable() {
                        @Override
                        public void run() {
                            operationListener.onTop(StickerViewEdit.this);
                        }
                    });
                }
                return true;
            default:
                return true;
        }
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }
}
