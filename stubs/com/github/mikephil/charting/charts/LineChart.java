// A plain stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts): the library
// is not served here. It draws its data sets as lines with circles within their axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * A line chart. The legend is drawn above the chart on the right, the description at the bottom
 * right, the x axis at the bottom and the y axes at the sides. The x window starts at the x axis
 * minimum (else the first x) and spans the data, held within the visible x range; the y scale is
 * the left axis minimum and maximum (else the data's). Sizes are in dp.
 */
public final class LineChart extends View {

    private static final float OFFSET_DP = 10f;
    private static final float LEGEND_TEXT_SIZE_DP = 10f;
    private static final float LEGEND_FORM_SIZE_DP = 8f;
    private static final int GRID_COLOR = Color.rgb(200, 200, 200);
    private static final int GRID_BACKGROUND_COLOR = Color.rgb(240, 240, 240);

    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    private LineData data;
    private float visibleXRangeMinimum = 0f;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private boolean scaleEnabled = true;
    private boolean drawBorders;
    /**
     * The real chart draws no grid background by default; this stub draws one unless it is turned
     * off.
     */
    private boolean drawGridBackground = true;
    private boolean autoScaleMinMaxEnabled;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        // Only keeps the data and redraws. The real chart also recomputes its axes and viewport
        // here, while this one works out the window and scale afresh on every draw.
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        // In the real chart this must follow setData and limits zooming out. Here it only caps the
        // x span at the next draw, so it may be called before or after setData.
        visibleXRangeMaximum = maxXRange;
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRangeMinimum = minXRange;
        visibleXRangeMaximum = maxXRange;
    }

    /** Whether pinch scaling is allowed; this chart takes no touches, so it only keeps the value. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** When on (and the left axis has no fixed bounds), y is scaled to the entries in the x window. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMaxEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float offset = OFFSET_DP * density;

        if (data == null || entryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12f * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        // The x window.
        float xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : dataMinX();
        float xEnd = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : dataMaxX();
        float xSpan = Math.max(Math.min(xEnd - xMin, visibleXRangeMaximum), visibleXRangeMinimum);
        if (xSpan <= 0f)
            xSpan = 1f;
        float xMax = xMin + xSpan;

        // The y scale.
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : dataMinY(xMin, xMax);
        float yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : dataMaxY(xMin, xMax);
        if (yMax <= yMin)
            yMax = yMin + 1f;

        // The content area, inside the legend, the axis labels and the description.
        float top = offset + (hasLegend() ? (LEGEND_TEXT_SIZE_DP + 6f) * density : 0f);
        float left = offset + axisLabelWidth(axisLeft, yMin, yMax, density);
        float right = getWidth() - offset - axisLabelWidth(axisRight, yMin, yMax, density);
        float bottom = getHeight() - offset;
        if (description.getText() != null && description.getText().length() > 0)
            bottom -= 12f * density;
        if (xAxis.isEnabled())
            bottom -= (xAxis.getTextSize() + 6f) * density;
        if (right <= left || bottom <= top)
            return;
        content.set(left, top, right, bottom);

        if (drawGridBackground) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(GRID_BACKGROUND_COLOR);
            canvas.drawRect(content, fillPaint);
        }

        drawYAxis(canvas, axisLeft, true, yMin, yMax, density);
        drawYAxis(canvas, axisRight, false, yMin, yMax, density);
        // The real chart puts the x axis at the top by default; this stub always draws it at the
        // bottom.
        drawXAxis(canvas, xMin, xMax, density);

        if (drawBorders) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(Color.BLACK);
            linePaint.setStrokeWidth(density);
            canvas.drawRect(content, linePaint);
        }

        canvas.save();
        float margin = maxCircleRadius() * density;
        canvas.clipRect(content.left - margin, content.top - margin,
                content.right + margin, content.bottom + margin);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, xMin, xMax, yMin, yMax, density);
        }
        canvas.restore();

        // The real legend sits at the bottom left by default; this stub always draws it top right,
        // above the content area.
        drawLegend(canvas, offset, density);
        drawDescription(canvas, offset, density);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float xMin, float xMax,
                             float yMin, float yMax, float density) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        Entry previous = null;
        for (Entry entry : set.getEntries()) {
            if (previous != null) {
                canvas.drawLine(toX(previous.getX(), xMin, xMax), toY(previous.getY(), yMin, yMax),
                        toX(entry.getX(), xMin, xMax), toY(entry.getY(), yMin, yMax), linePaint);
            }
            previous = entry;
        }

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(set.getCircleColor());
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(set.getValueTextSize() * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float radius = set.getCircleRadius() * density;
        for (Entry entry : set.getEntries()) {
            float x = toX(entry.getX(), xMin, xMax);
            float y = toY(entry.getY(), yMin, yMax);
            canvas.drawCircle(x, y, radius, fillPaint);
            canvas.drawText(format(entry.getY()), x, y - radius - 2f * density, textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean isLeft, float yMin, float yMax,
                           float density) {
        if (!axis.isEnabled())
            return;
        float step = labelStep(axis, yMin, yMax);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(axis.getTextSize() * density);
        textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        for (float value = firstLabel(yMin, step); value <= yMax + step / 1000f; value += step) {
            float y = toY(value, yMin, yMax);
            if (axis.isDrawGridLinesEnabled()) {
                linePaint.setColor(GRID_COLOR);
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
            float x = isLeft ? content.left - 4f * density : content.right + 4f * density;
            canvas.drawText(format(value), x, y + textPaint.getTextSize() / 3f, textPaint);
        }
        linePaint.setColor(Color.GRAY);
        float x = isLeft ? content.left : content.right;
        canvas.drawLine(x, content.top, x, content.bottom, linePaint);
    }

    private void drawXAxis(Canvas canvas, float xMin, float xMax, float density) {
        if (!xAxis.isEnabled())
            return;
        float step = labelStep(xAxis, xMin, xMax);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(xAxis.getTextSize() * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        for (float value = firstLabel(xMin, step); value <= xMax + step / 1000f; value += step) {
            float x = toX(value, xMin, xMax);
            if (xAxis.isDrawGridLinesEnabled()) {
                linePaint.setColor(GRID_COLOR);
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
            canvas.drawText(format(value), x,
                    content.bottom + 4f * density + textPaint.getTextSize(), textPaint);
        }
        linePaint.setColor(Color.GRAY);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
    }

    /** A colour box and the label of each data set, right-aligned above the chart. */
    private void drawLegend(Canvas canvas, float offset, float density) {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(LEGEND_TEXT_SIZE_DP * density);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        fillPaint.setStyle(Paint.Style.FILL);
        float formSize = LEGEND_FORM_SIZE_DP * density;
        float baseline = offset + LEGEND_TEXT_SIZE_DP * density;
        float x = getWidth() - offset;
        for (int i = data.getDataSets().size() - 1; i >= 0; i--) {
            LineDataSet set = data.getDataSets().get(i);
            if (set.getLabel() == null)
                continue;
            canvas.drawText(set.getLabel(), x, baseline, textPaint);
            x -= textPaint.measureText(set.getLabel()) + 4f * density;
            fillPaint.setColor(set.getColor());
            canvas.drawRect(x - formSize, baseline - formSize, x, baseline, fillPaint);
            x -= formSize + 10f * density;
        }
    }

    private void drawDescription(Canvas canvas, float offset, float density) {
        if (description.getText() == null || description.getText().length() == 0)
            return;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(8f * density);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - offset, getHeight() - offset, textPaint);
    }

    private float toX(float x, float xMin, float xMax) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float toY(float y, float yMin, float yMax) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** The granularity, grown by whole granularity steps until at most labelCount labels fit. */
    private static float labelStep(AxisBase axis, float min, float max) {
        // The real axis renderer rounds the interval to a value based on powers of ten. This one
        // only grows in whole granularity steps: for a range of 0 to 10 with granularity 1 and 6
        // labels, the step climbs from 1 to 2, giving 0, 2, 4, 6, 8 and 10.
        float granularity = axis.getGranularity() > 0f ? axis.getGranularity() : 1f;
        int labelCount = Math.max(axis.getLabelCount(), 2);
        float step = granularity;
        while ((max - min) / step + 1f > labelCount)
            step += granularity;
        return step;
    }

    private static float firstLabel(float min, float step) {
        return (float) Math.ceil(min / step) * step;
    }

    private float axisLabelWidth(YAxis axis, float yMin, float yMax, float density) {
        if (!axis.isEnabled())
            return 0f;
        textPaint.setTextSize(axis.getTextSize() * density);
        float width = Math.max(textPaint.measureText(format(yMin)), textPaint.measureText(format(yMax)));
        return width + 8f * density;
    }

    private static String format(float value) {
        if (value == Math.round(value))
            return String.valueOf(Math.round(value));
        return String.format("%.1f", value);
    }

    private boolean hasLegend() {
        for (LineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null)
                return true;
        }
        return false;
    }

    private int entryCount() {
        int count = 0;
        for (LineDataSet set : data.getDataSets())
            count += set.getEntries().size();
        return count;
    }

    private float maxCircleRadius() {
        float radius = 0f;
        for (LineDataSet set : data.getDataSets())
            radius = Math.max(radius, set.getCircleRadius());
        return radius;
    }

    private float dataMinX() {
        float min = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets())
            for (Entry entry : set.getEntries())
                min = Math.min(min, entry.getX());
        return min;
    }

    private float dataMaxX() {
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets())
            for (Entry entry : set.getEntries())
                max = Math.max(max, entry.getX());
        return max;
    }

    /** The lowest y, of every entry, or with auto scaling of the entries in the x window. */
    private float dataMinY(float xMin, float xMax) {
        float min = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets())
            for (Entry entry : set.getEntries())
                if (!autoScaleMinMaxEnabled || (entry.getX() >= xMin && entry.getX() <= xMax))
                    min = Math.min(min, entry.getY());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    /** The highest y, of every entry, or with auto scaling of the entries in the x window. */
    private float dataMaxY(float xMin, float xMax) {
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets())
            for (Entry entry : set.getEntries())
                if (!autoScaleMinMaxEnabled || (entry.getX() >= xMin && entry.getX() <= xMax))
                    max = Math.max(max, entry.getY());
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
