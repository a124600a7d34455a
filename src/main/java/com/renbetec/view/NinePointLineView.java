/*
 * Draws a 3x3 pattern lock and turns touch gestures into a password string. The layout has a small
 * thumbnail grid at the top, a hint line below it, and nine large points below that. On its first
 * pass, onDraw lays out both grids from the view size. After that it draws the hint, the line to
 * the finger, the chain of selected points and the thumbnail. onTouchEvent passes gestures to
 * handlingEvent, which selects points on down and move, fills skipped middle points through
 * checkLine, and on up hands the collected value string to the ICompleteListener given to init.
 * Selected points are linked through each point's nextId starting at startPoint, their order is
 * also kept in lockIDString and lockString, and finishDraw, clearPassword and clearAll reset this
 * shared state.
 */
package com.renbetec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renbetec.R;
import com.renbetec.baselib.task.Logger;

public class NinePointLineView extends View {

    Paint linePaint = new Paint();
    /**
     * Cyan stroke, 4 px wide, set up by initBlueLinePaint; drawLine uses it for every connecting
     * line while isError is false.
     */
    Paint whiteLinePaint = new Paint();
    /**
     * 提示文字
     */
    Paint textPaint = new Paint();

    /**
     * Hint text drawn centered by drawPassInfo; it changes only through setPassinfo, which also
     * picks the normal or error color.
     */
    private String passinfo = "";

    /**
     * Icon for an unselected point; half its width is used to shift it so its center matches the
     * selected icon's center.
     */
    Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.km);
    int defaultBitmapRadius = defaultBitmap.getWidth() / 2;

    /**
     * Icon for a selected point; its width sets the grid cell size and the square that isInMyPlace
     * hit-tests.
     */
    Bitmap selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ko);

    /**
     * 错误的密码 图标
     */
    Bitmap errorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kn);

    int selectedBitmapDiameter = selectedBitmap.getWidth();
    int selectedBitmapRadius = selectedBitmapDiameter / 2;

    /**
     * Large grid indexed by point id 0 to 8 in row-major order; initPoints fills it on the first
     * onDraw, so its elements are null before then.
     */
    PointInfo[] points = new PointInfo[9];
    /**
     * Thumbnail grid using the same ids; its selection is copied from points only when a first
     * pattern is accepted.
     */
    PointInfo[] smartPoints = new PointInfo[9];
    /**
     * Head of the nextId chain that drawEachLine walks; set on ACTION_DOWN.
     */
    PointInfo startPoint = null;

    ICompleteListener completelistener;
    // 提示文字大小
    float textSize = 30;
    /**
     * Starting values only; onDraw recomputes the margins, radius and textSize from the view size
     * on every pass.
     */
    float marginTop = 30;
    float marginMiddle = 30;
    float marginBottom = 30;
    /**
     * 小点点的半径
     */
    float radius = 5;

    /**
     * Current finger position; zero means no line to the finger is drawn.
     */
    int moveY;
    int moveX;

    /**
     * Center of the last selected point, where the line to moveX/moveY starts.
     */
    private int startX = 0;
    private int startY = 0;

    /**
     * Set on ACTION_UP so the finished pattern stays on screen; the next touch only clears it.
     */
    boolean isUp = false;
    // 是不是第一次画，第一次画完需要显示缩略图
    boolean isFirst = true;
    /**
     * True until the first onDraw, which needs the measured width to lay out both grids.
     */
    boolean firstIn = true;

    /**
     * false 表示按钮抬起来了
     */
    boolean isDownSeleced = false;
    /**
     * 小点（缩略图）是否渲染
     */
    private boolean drawSmart = true;

    /**
     * 绘制错误的提示界面,默认不参与显示
     */
    private boolean isError = false;

    /**
     * 已选中点的编号序列
     */
    StringBuffer lockIDString = new StringBuffer();
    /**
     * 已选中点的值序列
     */
    StringBuffer lockString = new StringBuffer();
    /**
     * Most recently added point; checkLine compares each new point with it and setPointCheck links
     * from it.
     */
    PointInfo lastPoint = null;
    /**
     * Hint colors for the normal and error states; COLOR_ERROR also colors lines in the error
     * state.
     */
    public static final int COLOR_NORMAL = 0xffffffff;
    public static final int COLOR_ERROR = 0xffee3524;

    public NinePointLineView(Context context) {
        super(context);
    }

    public NinePointLineView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the listener that ACTION_UP calls, so it must run before a pattern is finished; also
     * sets the background and paints.
     */
    public void init(ICompleteListener completelistener) {
        setBackgroundColor(0xff292c35);
        this.completelistener = completelistener;
        initPaint();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes scale with the view: a view 1000 px tall and 720 px wide gives marginTop and
        // marginBottom 67.5, marginMiddle 35.9, radius about 9.6 and textSize 34.2.
        marginTop = (float) (0.0675 * super.getHeight());
        marginMiddle = (float) (0.0359 * super.getHeight());
        marginBottom = (float) (0.0675 * super.getHeight());
        radius = (float) (0.0133 * super.getWidth());
        textSize = (float) (0.0475 * super.getWidth());

        // The points are built once, after the sizes above, because their positions depend on
        // them; a later size change does not move them.
        if (firstIn) {
            initPoints(points);
            initSmartNine(smartPoints);
            firstIn = false;
        }
        /**
         * 绘制文字提示
         */
        drawPassInfo(canvas);
        // 第一步绘制从最后选中的点到手指位置的直线
        if (moveX != 0 && moveY != 0 && startX != 0 && startY != 0) {
            drawLine(canvas, startX, startY, moveX, moveY);
        }
        // 第二步绘制 小点
        drawNinePoint(canvas);
        drawSmartNine(canvas);// 绘制缩略图
        super.onDraw(canvas);
    }

    /**
     * 绘制小型的9宫格图
     */
    private void drawSmartNine(Canvas canvas) {
        // Circles are centered on the stored coordinates, filled blue when selected and drawn as
        // gray outlines otherwise; drawSmart switches the whole thumbnail off.
        if (isDrawSmart() && smartPoints != null && smartPoints.length > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            PointInfo[] sPoints = smartPoints;

            for (PointInfo smartPoint : sPoints) {
                if (smartPoint.isSelected()) {

                    paint.setColor(0xff1997e5);
                    paint.setStyle(Style.FILL);
                    canvas.drawCircle(smartPoint.getSeletedX(), smartPoint.getSeletedY(), radius, paint);
                } else {
                    paint.setColor(0xff8a8a8b);
                    paint.setStyle(Style.STROKE);
                    canvas.drawCircle(smartPoint.getSeletedX(), smartPoint.getSeletedY(), radius, paint);
                }
            }

        }
    }

    private void drawPassInfo(Canvas canvas) {
        Paint passInfoPaint = new Paint();
        passInfoPaint.setAntiAlias(true);

        if (isError) {
            passInfoPaint.setColor(COLOR_ERROR);
        } else {

            passInfoPaint.setColor(COLOR_NORMAL);
        }

        // 提示文字大小
        passInfoPaint.setTextSize(textSize);

        // Centered horizontally. The baseline sits 10 radii plus marginMiddle below marginTop,
        // which leaves room for the thumbnail, whose circle centers lie between marginTop and
        // marginTop plus 6 radii.
        float text0width = passInfoPaint.measureText(getPassinfo());
        canvas.drawText(getPassinfo(), (getMeasuredWidth() - text0width) / 2, marginTop + 10 * radius + marginMiddle, passInfoPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finished pattern stays until the next touch, and that touch only clears it. Returning
        // false on its down event means the rest of that gesture is not delivered here, so a new
        // pattern needs a fresh touch.
        if (isUp) {
            finishDraw();
            return false;
        }
        handlingEvent(event);
        return true;
    }

    @SuppressLint("NewApi")
    private void handlingEvent(MotionEvent event) {
        switch (event.getAction()) {
            /**
             * 1、按下时检查是否点中某个点
             */
            case MotionEvent.ACTION_DOWN:
                // Only a down on an unselected point starts a pattern; otherwise isDownSeleced
                // stays false and later moves select nothing.
                try {
                    int evenX = (int) event.getX();// 按下坐标事件
                    int evenY = (int) event.getY();// 按下坐标事件
                    for (PointInfo p : points) {
                        if (p != null && p.isInMyPlace(evenX, evenY) && p.isNotSelected()) {
                            p.setSelected(true);
                            startPoint = p;// 按下画点
                            startX = p.getCenterX();
                            startY = p.getCenterY();
                            lockIDString.append(p.getId());
                            lockString.append(p.getValueId());

                            lastPoint = p;
                            isDownSeleced = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
                // 重新绘制九宫格区域
                postInvalidate(0, (int) (marginTop + radius * 10 + marginMiddle + textSize + marginBottom), getWidth(),
                        (int) (marginTop + radius * 10 + marginMiddle + textSize + marginBottom + selectedBitmapDiameter * 3 + (super.getWidth() - selectedBitmapDiameter * 3) / 2));
                break;
            /**
             * 2、滑动过程中画出可以动态移动的直线，需要重写绘制
             */
            case MotionEvent.ACTION_MOVE:
                try {

                    moveX = (int) event.getX();
                    moveY = (int) event.getY();
                    // The finger position is still recorded, but no point is added unless the down
                    // started a pattern.
                    if (!isDownSeleced) {
                        break;
                    }
                    // At most one point is added per move event: the first unselected one under
                    // the finger.
                    for (PointInfo p : points) {
                        if (p != null && p.isInMyPlace(moveX, moveY) && p.isNotSelected()) {
                            /**
                             * 中间有跨点的情况
                             */
                            checkLine(p);

                            p.setSelected(true);
                            startX = p.getCenterX();
                            startY = p.getCenterY();
                            /**
                             * 给画小线编号
                             */
                            int length = lockIDString.length();
                            // Links the previous point to p. The last char of lockIDString is that
                            // point's id as a digit, which works because ids are 0 to 8. After
                            // checkLine this is the filled middle point, so the chain runs through
                            // it.
                            if (length != 0) {
                                int charIDCode = lockIDString.charAt(length - 1);
                                int id = charIDCode - '0';
                                points[id].setNextId(p.getId());
                            }
                            lockIDString.append(p.getId());
                            lockString.append(p.getValueId());
                            lastPoint = p;
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
                // The redraw region starts at the grid top used by initPoints. Its height is 3
                // icon diameters plus two gaps, because (width minus 3 diameters) / 2 equals 2
                // gaps, so only the large grid is redrawn, as on ACTION_DOWN.
                postInvalidate(0, (int) (marginTop + radius * 10 + marginMiddle + textSize + marginBottom), getWidth(),
                        (int) (marginTop + radius * 10 + marginMiddle + textSize + marginBottom + selectedBitmapDiameter * 3 + (super.getWidth() - selectedBitmapDiameter * 3) / 2));
                break;
            /**
             * 3、抬起后重置坐标状态，并回传密码
             */
            case MotionEvent.ACTION_UP:
                // Zeroing these stops the line to the finger.
                moveX = moveY = startX = startY = 0;
                /**
                 * isUp 是抬起，用于着色界面;completelistener 是密码划过 传出去的
                 */
                isUp = true;
                isDownSeleced = false;
                // A gesture that selected nothing reports nothing.
                if (!"".equals(lockString.toString())) {
                    /**
                     * 第一次画时，选中的点少于6个则提示
                     */
                    if (isFirst) {
                        // lockIDString holds one char per point, so this counts points. On the
                        // first pattern, fewer than 6 triggers drawLittle and leaves the thumbnail
                        // as it was.
                        if (lockIDString.length() < 6) {

                            completelistener.drawLittle();
                        } else {
                            copySmartNine();
                            // lockString joins the valueIds 518 to 526, three digits per point;
                            // the pattern 0,1,2 is sent as 518519520.
                            completelistener.drawComplete(lockString.toString());// 回传密码
                        }
                    } else {
                        completelistener.drawComplete(lockString.toString());// 回传密码
                    }
                }
                postInvalidate();
                break;
            // Cancel clears the pattern at once and calls no listener method.
            case MotionEvent.ACTION_CANCEL:
                moveX = moveY = startX = startY = 0;
                isDownSeleced = false;
                finishDraw();
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否少走了小点
     */
    private void checkLine(PointInfo p) {
        // line is the grid row and row the column (1 to 3), both set by initPoints. Only a jump
        // over exactly one point is filled: 0 to 2 selects 1, 2 to 8 selects 5, and 0 to 8 or 2 to
        // 6 selects 4. Neighbors and knight-like moves such as 0 to 5 add nothing.
        if (p == null || lastPoint == null) {
            return;
        }
        // 横线
        if (p.getLine() == lastPoint.getLine()) {
            // 中间隔了一个
            if (p.getRow() != lastPoint.getRow()) {
                if (Math.abs(p.getId() - lastPoint.getId()) > 1) {
                    if (p.getId() > lastPoint.getId()) {
                        // The smaller id is kept, so the skipped point is that id plus 1 here or
                        // plus 3 in the vertical case.
                        p = lastPoint;
                    }
                    if (!(points[p.getId() + 1].isSelected())) {
                        setPointCheck(p.getId() + 1);
                    }
                }

            }
            // 竖线
        } else if (p.getRow() == lastPoint.getRow()) {

            if (Math.abs(p.getId() - lastPoint.getId()) > 3) {
                if (p.getId() > lastPoint.getId()) {
                    p = lastPoint;
                }
                if (!(points[p.getId() + 3].isSelected())) {
                    setPointCheck(p.getId() + 3);
                }
            }
        } else {
            // 斜线

            if ((Math.abs(p.getLine() - lastPoint.getLine()) > 1) && (Math.abs(p.getRow() - lastPoint.getRow()) > 1)) {

                // Every two-step diagonal passes through the center, id 4.
                if (!(points[4].isSelected())) {
                    setPointCheck(4);
                }
            }
        }

    }

    /**
     * Adds the skipped point before p: selects it, links it after lastPoint and makes it the new
     * lastPoint, so the caller then links it to p.
     */
    private void setPointCheck(int id) {
        points[id].setSelected(true);
        startX = points[id].getCenterX();
        startY = points[id].getCenterY();
        lastPoint.setNextId(id);
        lockIDString.append(points[id].getId());
        lockString.append(points[id].getValueId());
        lastPoint = points[id];
    }

    /**
     * 复制points中的大圆圈的选中状态到smartPoints，供 小图显示
     */
    private void copySmartNine() {
        // Ids are the same in both arrays, so each thumbnail dot copies the large point with the
        // same index.
        for (PointInfo p : points) {
            smartPoints[p.getId()].setSelected(p.isSelected());
        }
        // Later patterns skip the 6-point check and the thumbnail update until setFirst(true).
        isFirst = false;
    }

    /**
     * 清除画的图，清除 状态位
     */
    public void finishDraw() {
        // Runs on the touch after a finished pattern and on cancel.
        try {
            for (PointInfo sp : points) {
                // A null slot means onDraw has not laid out the grid yet, so the grid is built
                // here instead of cleared.
                if (sp == null) {
                    initPoints(points);
                    break;
                }
                sp.setSelected(false);
                // A nextId equal to id ends the chain, so drawEachLine draws none of the old
                // lines.
                sp.setNextId(sp.getId());
            }
            lockIDString.delete(0, lockIDString.length());
            lockString.delete(0, lockString.length());
            isUp = false;
            postInvalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: width 720 and icon diameter 120 give a gap of 90. Icon columns then start at 90,
     * 300 and 510, and the last one ends at 630, leaving 90 px on the right. Rows step down by 210
     * from the grid top.
     */
    private void initPoints(PointInfo points[]) {
        int len = points.length;
        // 点与点之间的间距
        int gap = (super.getWidth() - selectedBitmapDiameter * 3) / 4;
        int x = gap;
        int y = (int) (marginTop + radius * 10 + marginMiddle + textSize + marginBottom);
        // dx and dy shift the default icon so its center matches the selected icon's center.
        int dx = gap + selectedBitmapRadius - defaultBitmapRadius;
        int dy = (int) (marginTop + radius * 10 + marginMiddle + textSize + marginBottom) + selectedBitmapRadius - defaultBitmapRadius;
        int line = 1;
        int row = 1;

        for (int i = 0; i < len; i++) {
            // Starts a new grid row: x and dx go back to the left gap, y and dy step down, line
            // counts rows and row counts columns.
            if (i == 3 || i == 6) {
                x = gap;
                y = y + selectedBitmapDiameter + gap;
                dx = gap + selectedBitmapRadius - defaultBitmapRadius;
                dy = dy + selectedBitmapDiameter + gap;
                line++;
                row = 1;
            }
            // valueId is 518 plus the id; these values make up the reported password.
            points[i] = new PointInfo(i, 518 + i, dx, dy, x, y, line, row);
            x = x + selectedBitmapDiameter + gap;
            dx = dx + selectedBitmapDiameter + gap;
            row++;
        }
    }

    private void initSmartNine(PointInfo points[]) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);

        // Thumbnail centers are 3 radii apart. This start value centers the 8-radius span, from
        // the left edge of the first circle to the right edge of the last, in the view. With width
        // 720 and radius 10, the centers fall at 330, 360 and 390.
        int startX = (int) ((super.getWidth() - 8 * radius) / 2 + radius);
        float x = startX;
        float y = (int) marginTop;
        int line = 1;
        int row = 1;
        for (int i = 0; i < 9; i++) {
            if (i == 3 || i == 6) {
                x = startX;
                y = y + 3 * radius;
                line++;
                row = 1;
            }
            // Thumbnail coordinates go into the selected position, and drawSmartNine uses them as
            // circle centers.
            points[i] = new PointInfo(i, 518 + i, 0, 0, (int) x, (int) y, line, row);
            points[i].setSelected(false);
            x = x + 3 * radius;
            row++;
        }

    }

    /**
     * 初始化 画笔
     */
    private void initPaint() {
        initLinePaint(linePaint);
        initTextPaint(textPaint);
        initBlueLinePaint(whiteLinePaint);
    }

    /**
     * 初始化 文字样式paint
     */
    private void initTextPaint(Paint paint) {
        /**
         * 提示文字大小
         */
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // 字体
        textPaint.setTypeface(Typeface.MONOSPACE);
    }

    /**
     * 初始化线
     */
    private void initLinePaint(Paint paint) {
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(defaultBitmap.getWidth() / 4);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Cap.ROUND);
    }

    /**
     * 初始化 画线的 颜色
     */
    private void initBlueLinePaint(Paint paint) {
        paint.setColor(0xff00d8ff);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Cap.ROUND);
    }

    /**
     * 绘制已连接的线和九个点
     */
    private void drawNinePoint(Canvas canvas) {

        // Lines are drawn before the icons, so the icons cover the line ends.
        if (startPoint != null) {
            drawEachLine(canvas, startPoint);
        }
        /**
         * 画小球，也许 小球已经选择上了,那么显示 按下状态的 图片
         */
        if (points != null && points.length > 0) {
            for (PointInfo p : points) {
                // Selected points use the error icon while isError is set; unselected points use
                // the default icon at its shifted position.
                if (p.isSelected()) {
                    if (isError) {
                        canvas.drawBitmap(errorBitmap, p.getSeletedX(), p.getSeletedY(), null);
                    } else {
                        canvas.drawBitmap(selectedBitmap, p.getSeletedX(), p.getSeletedY(), null);
                    }
                } else {
                    canvas.drawBitmap(defaultBitmap, p.getDefaultX(), p.getDefaultY(), null);
                }
            }
        }
    }

    /**
     * 画直线
     */
    private void drawEachLine(Canvas canvas, PointInfo p) {
        /**
         * 链接关系
         */
        if (p.hasNextId()) {
            // Follows nextId links recursively from startPoint, drawing one segment per link, and
            // stops at a point whose nextId is its own id.
            int id = p.getNextId();
            drawLine(canvas, p.getCenterX(), p.getCenterY(), points[id].getCenterX(), points[id].getCenterY());
            drawEachLine(canvas, points[id]);
        }
    }

    /**
     * 画直线
     */
    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        // In the error state a red paint of the same width replaces whiteLinePaint.
        if (isError) {
            Paint linePaint = new Paint();
            linePaint.setColor(COLOR_ERROR);
            linePaint.setStrokeWidth(4);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeCap(Cap.ROUND);
            canvas.drawLine(x1, y1, x2, y2, linePaint);
        } else {
            canvas.drawLine(x1, y1, x2, y2, whiteLinePaint);
        }
    }

    /**
     * Resets selection, links and the drawn password. The thumbnail is kept; clearAll empties it.
     */
    public void clearPassword() {
        // Unlike finishDraw, this also zeroes the touch coordinates, and it calls invalidate,
        // which must run on the UI thread.
        moveY = moveX = startY = startX = 0;
        isUp = false;
        lockIDString.delete(0, lockIDString.length());
        lockString.delete(0, lockString.length());
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                points[i].setSelected(false);
                points[i].setNextId(i);
            }
        }
        invalidate();
    }

    public String getPassinfo() {
        return passinfo;
    }

    /**
     * Does not redraw; the new text and color appear on the next onDraw.
     */
    public void setPassinfo(String passinfo, boolean isError) {
        this.passinfo = passinfo;
        this.isError = isError;
    }

    public void setError(boolean isError) {
        this.isError = isError;
    }

    /**
     * Passing true makes the next pattern again need 6 points and refresh the thumbnail.
     */
    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Resets both grids and the password but not the touch coordinates; setting nextId to id
     * removes every link.
     */
    public void clearAll() {
        for (PointInfo p1 : points) {
            p1.setSelected(false);
            p1.setNextId(p1.getId());
        }
        for (PointInfo p : smartPoints) {
            p.setSelected(false);
            p.setNextId(p.getId());
        }
        lockIDString.delete(0, lockIDString.length());
        lockString.delete(0, lockString.length());

        isUp = false;
        postInvalidate();
    }

    public boolean isDrawSmart() {
        return drawSmart;
    }

    public void setDrawSmart(boolean drawSmart) {
        this.drawSmart = drawSmart;
    }

    /**
     * One grid point: its id and valueId, top-left positions for the default and selected icons, a
     * nextId link to the next point, and its grid row (line) and column (row).
     */
    private class PointInfo {
        private boolean selected;
        private int id;
        private int valueId;
        private int defaultX;
        private int defaultY;
        private int seletedX;
        private int seletedY;
        private int nextId;
        private int line;
        private int row;

        public PointInfo(int id, int valueId, int defaultX, int defaultY, int selectedX, int selectedY, int line, int row) {
            this.id = id;
            // nextId equal to id means there is no next point; hasNextId relies on this.
            this.nextId = id;
            this.valueId = valueId;
            this.defaultX = defaultX;
            this.defaultY = defaultY;
            this.seletedX = selectedX;
            this.seletedY = selectedY;
            this.line = line;
            this.row = row;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isNotSelected() {
            return !isSelected();
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public int getDefaultX() {
            return defaultX;
        }

        public int getDefaultY() {
            return defaultY;
        }

        public int getSeletedX() {
            return seletedX;
        }

        public int getSeletedY() {
            return seletedY;
        }

        /**
         * Center of the selected icon; the default icon is shifted so it shares this center.
         */
        public int getCenterX() {
            return seletedX + selectedBitmapRadius;
        }

        public int getCenterY() {
            return seletedY + selectedBitmapRadius;
        }

        public boolean hasNextId() {
            return nextId != id;
        }

        public int getNextId() {
            return nextId;
        }

        public void setNextId(int nextId) {
            this.nextId = nextId;
        }

        /**
         * Hit test against the selected icon's square with strict bounds, so the edge pixels do
         * not count.
         */
        public boolean isInMyPlace(int x, int y) {
            boolean inX = x > seletedX && x < seletedX + selectedBitmapDiameter;
            boolean inY = y > seletedY && y < seletedY + selectedBitmapDiameter;
            return inX && inY;
        }

        public int getValueId() {
            return valueId;
        }

        public int getLine() {
            return line;
        }

        public void setLine(int line) {
            this.line = line;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }
    }
}
