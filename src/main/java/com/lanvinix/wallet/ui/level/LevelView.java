/*
 * Draws a staircase chart of levels: one rounded bar per level, each taller than the one before,
 * with its threshold above it and its name below it. Bars up to the current level are filled in
 * the active colour. A dotted diagonal line ending in a filled arrowhead runs across the bars.
 * After setCurrentLevel has been called, an avatar marker and a value bubble are placed on the
 * staircase by interpolating the score between thresholds. setLevels supplies the parallel name
 * and threshold arrays, and the constructor starts a background download of the avatar whose
 * result triggers a redraw.
 */
package com.lanvinix.wallet.ui.level;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.util.UserPrefs;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LevelView extends View {
    private float strokeWidth;
    private int inactiveColor;
    private int activeColor;


    private int inactiveLabelColor;
    private int activeLabelColor;
    private int arrowColor;

    private int[] levelIndexes;
    private String[] levelNames;

    private Paint inactivePaint;
    private Paint activePaint;

    private Paint inactiveLabelPaint;
    private Paint activeLabelPaint;
    private Paint arrowFillPaint;
    private Paint arrowStrokePaint;
    private Paint bitmapPaint;

    private int levelCount;

    private float textHeight;
    private float labelWidth;
    private float spareFloatA;
    private float spareFloatB;

    /**
     * Height in px of the first bar; each later bar adds a quarter of the column width to it.
     */
    int itemSpacing = 12;

    int contentWidth;
    int contentHeight;

    /**
     * One-based count of levels reached: 0 means below the first threshold and levelCount means
     * the last has been reached.
     */
    private int currentLevel;
    private int currentValue;

    int spareInt;

    Paint textPaint;

    /**
     * Set by setCurrentLevel; until then onDraw stops after the bars and the arrow, without the
     * marker.
     */
    boolean hasCurrent = false;
    /**
     * Replaced from the loader thread once the download decodes; it stays null when nothing was
     * fetched.
     */
    Bitmap avatar;
    Context context;

    /**
     * Frame drawn behind the avatar; its pixel size sets the marker size and the height of the
     * value bubble.
     */
    Bitmap defaultAvatar;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before initPaints, which passes this field to dip2px for the arrow
        // stroke width.
        this.context = context;
        // Colours and stroke width have to be loaded before initPaints copies them into the
        // paints.
        loadStyle(context, attrs);
        initPaints();

        String avatarUrl = UserPrefs.getAvatar();

        loadAvatar(avatarUrl);
    }

    private void initLevels() {
        // Seven names with ascending thresholds; currentLevel 1 marks the first one as reached.
        levelNames = new String[]{"青铜", "白银", "黄金", "白金", "钻石", "星耀", "王者"};
        levelIndexes = new int[]{10, 100, 1000, 5000, 10000, 50000, 80000};
        currentLevel = 1;
    }

    private void loadStyle(Context context, AttributeSet attrs) {
        // Attributes are read by their position in the LevelView styleable (0 inactive colour, 1
        // active colour, 2 stroke width, 3 arrow colour, 4 and 5 label colours), so reordering the
        // declared attributes changes which value lands where.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LevelView, 0, 0);
        strokeWidth = ta.getDimension(2, 15);
        inactiveColor = ta.getColor(0, 0xFFE7EAEF);
        activeColor = ta.getColor(1, 0xFF264AC3);


        inactiveLabelColor = ta.getColor(4, 0xFF888888);
        activeLabelColor = ta.getColor(5, 0xFF333333);
        arrowColor = ta.getColor(3, 0xFF333333);
        ta.recycle();
        defaultAvatar = BitmapFactory.decodeResource(getResources(), R.mipmap.level_avater_bg);
    }


    private void initPaints() {
        bitmapPaint = new Paint();

        arrowFillPaint = new Paint();
        arrowFillPaint.setAntiAlias(true);
        arrowFillPaint.setColor(arrowColor);
        arrowFillPaint.setStyle(Paint.Style.FILL);

        arrowStrokePaint = new Paint();
        arrowStrokePaint.setAntiAlias(true);
        arrowStrokePaint.setColor(arrowColor);
        arrowStrokePaint.setStyle(Paint.Style.STROKE);
        arrowStrokePaint.setStrokeWidth(DisplayUtil.dip2px(context,2));

        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);

        inactivePaint.setColor(inactiveColor);
        inactivePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        inactivePaint.setStrokeWidth(strokeWidth);
        inactivePaint.setStrokeCap(Paint.Cap.ROUND);

        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setColor(activeColor);
        activePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        activePaint.setStrokeWidth(strokeWidth);
        activePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(activeLabelColor);
        textPaint.setTextSize(32);
        textPaint.setTextAlign(Paint.Align.CENTER);

        inactiveLabelPaint = new Paint();
        inactiveLabelPaint.setAntiAlias(true);
        inactiveLabelPaint.setStyle(Paint.Style.FILL);
        inactiveLabelPaint.setColor(inactiveLabelColor);
        inactiveLabelPaint.setTextSize(30);


        activeLabelPaint = new Paint();
        activeLabelPaint.setAntiAlias(true);
        activeLabelPaint.setStyle(Paint.Style.FILL);
        activeLabelPaint.setColor(activeLabelColor);
        activeLabelPaint.setTextSize(30);

        Paint.FontMetrics fm = inactiveLabelPaint.getFontMetrics();
        // Full line height of the 30 px label font, rounded up; onDraw uses it to stack labels,
        // bars and the marker from the bottom edge.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        contentWidth = getWidth() - getPaddingStart() - getPaddingEnd();
        contentHeight = getHeight();
        // Nothing is drawn until setLevels supplies a non-empty list.
        if (levelCount == 0) {
            return;
        }
        int paddingStart = getPaddingStart();
        for (int i = 0; i < levelCount; i++) {
            // Integer column width, e.g. 700 px over 7 levels gives 100; any remainder pixels are
            // left unused at the right end.
            int middle = contentWidth / levelCount;
            float startX = paddingStart + (i * middle) + middle / 2;

            String levelString = levelNames[i];
            labelWidth = inactiveLabelPaint.measureText(levelString, 0, levelString.length());

            float labelY = contentHeight - 10;

            float endY = labelY - textHeight - 10;
            // Bar i rises i*middle/4 above the base height, e.g. with middle 100 bar 2 is
            // itemSpacing + 50 px tall, so consecutive tops climb with slope 1/4.
            float startY = endY - itemSpacing - (i * middle / 4);

            RectF rect = new RectF(startX - strokeWidth / 2, startY, startX + strokeWidth / 2, endY);

            String scoreLabel = levelIndexes[i] + "";

            float scoreLabelWidth = inactiveLabelPaint.measureText(scoreLabel, 0, scoreLabel.length());
            float scoreLabelY = startY - 10 - textHeight / 2;

            // currentLevel is one-based, so with currentLevel 3 bars 0, 1 and 2 are active and the
            // rest are inactive.
            if (currentLevel - 1 >= i) {

                canvas.drawRoundRect(rect, strokeWidth / 2, strokeWidth / 2, activePaint);
                canvas.drawText(scoreLabel, startX - scoreLabelWidth / 2, scoreLabelY, activeLabelPaint);
                canvas.drawText(levelString, startX - labelWidth / 2, labelY, activeLabelPaint);
            } else {
                canvas.drawRoundRect(rect, strokeWidth / 2, strokeWidth / 2, inactivePaint);
                canvas.drawText(scoreLabel, startX - scoreLabelWidth / 2, scoreLabelY, inactiveLabelPaint);
                canvas.drawText(levelString, startX - labelWidth / 2, labelY, inactiveLabelPaint);
            }

        }

        float startX = paddingStart;
        // Baseline for the dotted line, one eighth of a column below the marker baseline computed
        // further down.
        float startY = (float) (contentHeight - textHeight - 20 - itemSpacing - 10 - textHeight - 30 + contentWidth / levelCount / 8);
        float endX = paddingStart + contentWidth;
        // Rising contentWidth/4 over contentWidth gives the same 1/4 slope as the bar tops.
        float endY = (float) (startY - contentWidth / 4) + 4;

        Path path = new Path();
        path.reset();
        path.moveTo(startX, startY);
        // Stops 16 px short of the right edge; the 32 px arrowhead drawn at endX covers that gap.
        path.lineTo(endX - 16, endY);
        path.addCircle(0, 0, DisplayUtil.dip2px(context, 1), Path.Direction.CCW);
        Path dot = new Path();
        dot.addCircle(0, 0, DisplayUtil.dip2px(context, 1), Path.Direction.CCW);
        // Copies of dot (a small circle at the origin) are stamped every 15 px
        // along the drawn path, starting 6 px in, and rotated to follow it.
        arrowStrokePaint.setPathEffect(new PathDashPathEffect(dot, 15, 6, PathDashPathEffect.Style.ROTATE));
        path.close();
        canvas.drawPath(path, arrowStrokePaint);
        // The arrow tip is placed without the 4 px offset that the dotted line's end uses.
        endY = (float) (startY - contentWidth / 4);

        drawArrow(canvas, startX, startY, endX, endY);

        if (!hasCurrent) {
            return;
        }

        // Marker baseline at the centre of the first bar, with the same vertical offsets as the
        // line baseline but without the eighth-column shift.
        startX = paddingStart + contentWidth / levelCount / 2;
        startY = contentHeight - textHeight - 20 - itemSpacing - 10 - textHeight - 30;
        float nodeX = startX, nodeY = startY;

        // At the top level the marker sits on the last bar: column index levelCount-1, raised a
        // quarter column per step.
        if (currentLevel == levelCount) {
            nodeX = startX + (currentLevel - 1) * (contentWidth / levelCount);
            nodeY = startY - (currentLevel - 1) * (contentWidth / levelCount) / 4;
        } else {
            if (currentLevel > 0) {
                int current = currentValue;
                int previous = levelIndexes[currentLevel - 1];
                int next = levelIndexes[currentLevel];
                // Linear interpolation between the reached threshold and the next one in integer
                // math, e.g. thresholds 100 and 1000, value 550, middle 100, currentLevel 2 gives
                // offset 100*450/900 = 50, so nodeX = startX + 150 and nodeY = startY - 25 - 12.
                // Thresholds must strictly increase, or next - previous is zero and the division
                // throws ArithmeticException.
                nodeX = startX + (currentLevel - 1) * (contentWidth / levelCount) + contentWidth / levelCount * (current - previous) / (next - previous);
                nodeY = startY - (currentLevel - 1) * (contentWidth / levelCount) / 4 - contentWidth / levelCount / 4 * (current - previous) / (next - previous);
            } else {
                int current = currentValue;
                int next = levelIndexes[0];
                // Below the first threshold the marker slides left and down from the first bar,
                // e.g. next 10, value 4, middle 100 gives nodeX = startX - 15 and nodeY = startY +
                // 3.
                nodeX = startX - contentWidth / levelCount * (next - current) / next / 4;
                nodeY = startY + contentWidth / levelCount / 16 * (next - current) / next;
            }
        }

        int avatarWidth = DisplayUtil.dip2px(getContext(), 30);
        int avatarHeight = DisplayUtil.dip2px(getContext(), 30);

        // The frame is centred on nodeX with its bottom 6 px below nodeY; its size overrides the
        // 30 dp fallback.
        if (defaultAvatar != null) {
            avatarWidth = defaultAvatar.getWidth();
            avatarHeight = defaultAvatar.getHeight();
            Rect dst = new Rect((int) nodeX - avatarWidth / 2, (int) nodeY - avatarHeight + 6, (int) nodeX + avatarWidth / 2, (int) nodeY + 6);

            bitmapPaint.reset();
            canvas.drawBitmap(defaultAvatar, null, dst, null);
        }


        if (avatar != null) {
            // The round avatar is 24 px narrower than the frame, leaving a 12 px border on each
            // side, and sits 18 px below the frame top.
            avatarWidth = avatarWidth - 24;
            Bitmap c = toCircle(avatar, avatarWidth);
            Rect dst = new Rect((int) nodeX - avatarWidth / 2, (int) nodeY - avatarHeight + 24 - 6, (int) nodeX + avatarWidth / 2, (int) nodeY - avatarHeight + 24 + avatarWidth - 6);
            // Clears the SRC_IN mode toCircle leaves on bitmapPaint; otherwise the next toCircle
            // would draw its mask circle in SRC_IN onto a transparent bitmap and the mask would
            // come out empty.
            bitmapPaint.reset();
            canvas.drawBitmap(c, null, dst, null);
        }

        String currentValueLabel = currentValue + "";
        float currentValueLabelWidth = activeLabelPaint.measureText(currentValueLabel, 0, currentValueLabel.length());
        // The bubble sits 10 px above the marker's height measured from nodeY.
        float nodeStringY = nodeY - avatarHeight - 10;

        // A 60 px tall box padded 16 px on each side of the text; inactivePaint also strokes its
        // outline with strokeWidth, so the box grows by half that on every side.
        canvas.drawRoundRect(new RectF((int) (nodeX - currentValueLabelWidth / 2 - 16), (int) (nodeStringY - 60), (int) (nodeX + currentValueLabelWidth / 2 + 16), (int) nodeStringY), 2, 2, inactivePaint);
        // textPaint is centre-aligned, so nodeX is passed directly rather than shifted by half the
        // width as the other labels are.
        canvas.drawText(currentValueLabel, nodeX, nodeStringY - 30 + textHeight / 2 - 6, textPaint);
    }


    /**
     * @param arrawLong  箭头的长度
     * @param arrowWidth 箭身的宽度
     */
    protected void drawArrowHead(Canvas canvas, float startX, float startY, float endX, float endY, int arrawLong, int arrowWidth) {
        //原始坐标长度
        float px = endX - startX;
        float py = endY - startY;
        //斜边
        float d = (float) Math.sqrt(px * px + py * py);
        //箭头点的坐标
        float cx = endX - (arrawLong * px / d);
        // (cx, cy) is the point arrawLong px back from the tip along the line, found from the unit
        // direction (px/d, py/d).
        float cy = endY - (arrawLong * py / d);

        // (py/d, -px/d) is the unit perpendicular, so the wing points lie arrowWidth px on either
        // side of (cx, cy).
        Path path = new Path();
        //箭头点
        path.moveTo(endX, endY);
        //右箭头
        path.lineTo(cx + (arrowWidth * py / d), cy - (arrowWidth * px / d));
        //左箭头
        path.lineTo(cx - (arrowWidth * py / d), cy + (arrowWidth * px / d));
        path.lineTo(cx - (arrowWidth * py / d), cy - (arrowWidth * px / d));

        path.close();
        canvas.drawPath(path, arrowStrokePaint);
    }


    /**
     * 画箭头
     *
     * @param startX     始点x
     * @param startY     始点y
     * @param endX       终点x
     * @param endY       终点y
     */
    public void drawArrow(Canvas canvas, float startX, float startY, float endX, float endY) {

        //t是弧度
        double t = Math.atan(0.25);
        //总长度
        double h = Math.sqrt(32 * 32 + 8 * 8);

        //x y 坐标的长度
        float x1 = endX - startX;
        // Each wing is the line direction rotated by ±atan(0.25) and scaled to sqrt(32²+8²), so it
        // ends 32 px back from the tip and 8 px to one side, giving a 16 px wide, 32 px long
        // filled triangle.
        float y1 = endY - startY;

        //旋转后的x，y值
        double[] rotateXY1 = rotateScale(x1, y1, t, true, h);

        //旋转后的x，y值
        double[] rotateXY2 = rotateScale(x1, y1, -t, true, h);

        /**
         * 点减去距离
         */
        double x2 = endX - rotateXY1[0];
        double y2 = endY - rotateXY1[1];
        double x3 = endX - rotateXY2[0];
        double y3 = endY - rotateXY2[1];

        // Wing points are truncated toward zero to whole pixels.
        int sx2 = new Double(x2).intValue();
        int sy2 = new Double(y2).intValue();
        int sx3 = new Double(x3).intValue();
        int sy3 = new Double(y3).intValue();

        Path path = new Path();
        //箭头点
        path.moveTo(endX, endY);
        //右箭头
        path.lineTo(sx2, sy2);
        //左箭头
        path.lineTo(sx3, sy3);
        path.close();
        canvas.drawPath(path, arrowFillPaint);
    }

    /**
     * Rotates (x, y) by t radians with the standard 2D rotation, then rescales the result to
     * length scaleLong; with scale false the returned array holds zeros.
     */
    public double[] rotateScale(float x, float y, double t, boolean scale, double scaleLong) {
        //旋转后的x，y值
        double[] xy = new double[2];
        double x1 = x * Math.cos(t) - y * Math.sin(t);
        double y1 = x * Math.sin(t) + y * Math.cos(t);

        if (scale) {
            //等比缩放
            double sl1 = Math.sqrt(x1 * x1 + y1 * y1);
            // A zero input vector gives a zero length here, and both results become NaN.
            xy[0] = (x1 / sl1) * scaleLong;
            xy[1] = (y1 / sl1) * scaleLong;
        }
        return xy;
    }

    /**
     * names and indexes are parallel and stored as given, without copying; indexes needs at least
     * as many entries as names because levelCount comes from names. postInvalidate lets this be
     * called from any thread.
     */
    public void setLevels(String[] names, int[] indexes) {
        levelIndexes = indexes;
        levelNames = names;
        levelCount = levelNames.length;
        postInvalidate();
    }

    /**
     * Also turns on the avatar marker and value bubble in onDraw; currentLevel should lie between
     * 0 and levelCount.
     */
    public void setCurrentLevel(int currentLevel, int totalScore) {
        this.currentLevel = currentLevel;
        this.currentValue = totalScore;
        hasCurrent = true;
        postInvalidate();
    }

    /**
     * Returns a bitmap the size of the source, keeping only the pixels inside a circle whose
     * diameter is the source width.
     */
    private Bitmap toCircle(Bitmap bitmap, int size) {
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        bitmapPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        bitmapPaint.setColor(0xFF424242);
        // The circle is centred at half the width on both axes, so a taller source keeps only its
        // top square.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getWidth() / 2,
                bitmap.getWidth() / 2, bitmapPaint);

        // SRC_IN keeps the source only where the opaque circle was drawn, leaving everything else
        // transparent.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, bitmapPaint);

        return output;

    }

    /**
     * Downloads and decodes on a new thread, so the constructor never blocks on the network; a
     * malformed URL or an IO error is printed and leaves the avatar as it was.
     */
    public void loadAvatar(String avatarUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //创建URL
                URL url = null;
                try {
                    url = new URL(avatarUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (url == null) {
                    return;
                }
                try {

                    //打开请求连接
                    HttpURLConnection connection = (HttpURLConnection) url.
                            openConnection();
                    try {
                        connection.setDoInput(true);

                        //进行连接
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        try {
                            //返回数据转换为Bitmap
                            Bitmap bitmap = BitmapFactory.decodeStream(input);
                            avatar = bitmap;
                            postInvalidate();
                        } finally {
                            // The nested finally blocks close the stream before disconnecting,
                            // even when decoding throws.
                            input.close();
                        }
                    } finally {
                        connection.disconnect();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Like drawArrow but draws open lines with bitmapPaint: the shaft plus two wings at
     * ±atan(0.48), each ending 25 px back and 12 px to the side.
     */
    public void drawArrowTicks(Canvas canvas, float startX, float startY, float endX, float endY) {
        //t是弧度
        double t = Math.atan(0.48);
        //总长度
        double h = Math.sqrt(25 * 25 + 12 * 12);

        //x y 坐标的长度
        float x1 = endX - startX;
        float y1 = endY - startY;

        //旋转后的x，y值
        double[] rotateXY1 = rotateScale(x1, y1, t, true, h);

        //旋转后的x，y值
        double[] rotateXY2 = rotateScale(x1, y1, -t, true, h);

        /**
         * 点减去距离
         */
        double x2 = endX - rotateXY1[0];
        double y2 = endY - rotateXY1[1];
        double x3 = endX - rotateXY2[0];
        double y3 = endY - rotateXY2[1];

        int sx2 = new Double(x2).intValue();
        int sy2 = new Double(y2).intValue();
        int sx3 = new Double(x3).intValue();
        int sy3 = new Double(y3).intValue();

        canvas.drawLine(startX,startY,endX,endY,bitmapPaint);

        canvas.drawLine(endX, endY, sx2, sy2,bitmapPaint);
        canvas.drawLine(endX, endY, sx3, sy3,bitmapPaint);
    }

    /**
     * Same rotation and rescaling as rotateScale, for int coordinates.
     */
    public double[] rotateScaleInt(int x, int y, double t, boolean scale, double scaleLong) {
        //旋转后的x，y值
        double[] xy = new double[2];
        double x1 = x * Math.cos(t) - y * Math.sin(t);
        double y1 = x * Math.sin(t) + y * Math.cos(t);

        if (scale) {
            //等比缩放
            double sl1 = Math.sqrt(x1 * x1 + y1 * y1);
            xy[0] = (x1 / sl1) * scaleLong;
            xy[1] = (y1 / sl1) * scaleLong;
        }
        return xy;
    }
}
