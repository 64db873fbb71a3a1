/*
 * Keeps the settings of a bullet chart in fields and builds a BulletChart model component from
 * them when loadComponent runs. A chart has an actual marker, a target marker and a set of shaded
 * areas, each given as a label, a value and a color. The fields are the source of truth:
 * loadComponent reads all of them, so values set before loading still reach the chart. Once a
 * chart exists, each setter stores its value, resends the whole group the value belongs to and
 * calls changed(). destroyComponent deletes the chart and nulls it, and from then on the setters
 * only store fields.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.chart.BulletChart;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;

import java.awt.Color;

/**
 * Layout component that ties bullet chart function to the visual model
 */
public class BulletChartComponent extends HTMLComponent {

    /**
     * Name given to every BulletChart this class creates.
     */
    private static final String BULLET_CHART_NAME = "bulletChart";

    /**
     * The actual and target markers are each sent to the chart as one label, value and color
     * triple, so these six fields form two groups of three.
     */
    private String actualLabel;
    private Number actualValue;
    private Color actualColor;
    private String targetLabel;
    private Number targetValue;
    private Color targetColor;

    /**
     * Parallel arrays for the shaded areas, which setBulletAreas always receives together; any of
     * them may be null after resetAttributes.
     */
    private String[] labels;
    private Number[] values;
    private Color[] colors;

    /**
     * Null before loadComponent and after destroyComponent; the setters test it to decide whether
     * to update a live chart.
     */
    private BulletChart bulletChart;

    /**
     * Nulling the reference after delete keeps later setters away from the deleted chart and makes
     * a second call do nothing.
     */
    protected void destroyComponent() throws Exception {
        if (bulletChart!=null) {
            bulletChart.delete();
            bulletChart = null;
        }
    }

    /**
     * Clears every stored setting back to null but leaves a loaded chart unchanged; a later
     * loadComponent would then build a chart from the nulls.
     */
    protected void resetAttributes() {
        super.resetAttributes();
        actualLabel = null;
        actualValue = null;
        actualColor = null;
        targetLabel = null;
        targetValue = null;
        targetColor = null;
        labels = null;
        values = null;
        colors = null;
    }

    /**
     * Each call builds a new chart and replaces the reference, passing the stored fields, nulls
     * included, to the three chart setters.
     */
    protected Component loadComponent() throws Exception {
        bulletChart = new BulletChart(BULLET_CHART_NAME);

        bulletChart.setBulletActual(actualLabel, actualValue, actualColor);
        bulletChart.setBulletTarget(targetLabel, targetValue, targetColor);
        bulletChart.setBulletAreas(labels, values, colors);

        return bulletChart;
    }

    /**
     * Adds nothing to the builder event.
     */
    protected void loadEventProperties(ModelEvent event, BloxBuilderEvent builderEvent) throws Exception {
    }

    /**
     * @return actual color
     */
    public Color getActualColor() {
        return actualColor;
    }

    /**
     * Sets actual color
     * @param actualColor
     * @throws ModelException 
     */
    public void setActualColor(Color actualColor) throws ModelException {
        // Only the color changes, but setBulletActual takes the whole triple, so the stored label
        // and value are sent again with it; changed() follows every such update to the live chart.
        this.actualColor = actualColor;

        if (bulletChart != null) {
            bulletChart.setBulletActual(actualLabel, actualValue, this.actualColor);
            bulletChart.changed();
        }
    }

    /**
     * @return actual label
     */
    public String getActualLabel() {
        return actualLabel;
    }

    /**
     * Sets actual label
     * @param actualLabel
     * @throws ModelException 
     */
    public void setActualLabel(String actualLabel) throws ModelException {
        this.actualLabel = actualLabel;

        if (bulletChart != null) {
            bulletChart.setBulletActual(this.actualLabel, actualValue, actualColor);
            bulletChart.changed();
        }
    }

    /**
     * @return actual value
     */
    public Number getActualValue() {
        return actualValue;
    }

    /**
     * Sets actual value
     * @param actualValue
     * @throws ModelException 
     */
    public void setActualValue(Number actualValue) throws ModelException {
        this.actualValue = actualValue;

        if (bulletChart != null) {
            bulletChart.setBulletActual(actualLabel, this.actualValue, actualColor);
            bulletChart.changed();
        }
    }

    /**
     * @return area colors
     */
    public Color[] getColors() {
        return colors;
    }

    /**
     * Sets area colors
     * @param colors
     * @throws ModelException 
     */
    public void setColors(Color[] colors) throws ModelException {
        // Each of the three area setters sends the other two arrays as they are currently stored,
        // so while all three are being replaced the chart briefly receives mixed old and new
        // arrays, and their lengths are not compared here.
        this.colors = colors;

        if (bulletChart != null) {
            bulletChart.setBulletAreas(labels, values, this.colors);
            bulletChart.changed();
        }
    }

    /**
     * @return area labels
     */
    public String[] getLabels() {
        return labels;
    }

    /**
     * Sets area labels
     * @param labels
     * @throws ModelException 
     */
    public void setLabels(String[] labels) throws ModelException {
        this.labels = labels;

        if (bulletChart != null) {
            bulletChart.setBulletAreas(this.labels, values, colors);
            bulletChart.changed();
        }
    }

    /**
     * @return target color
     */
    public Color getTargetColor() {
        return targetColor;
    }

    /**
     * Sets target color
     * @param targetColor
     * @throws ModelException 
     */
    public void setTargetColor(Color targetColor) throws ModelException {
        // The target group follows the same pattern as the actual group: color, label and value
        // always travel together through setBulletTarget.
        this.targetColor = targetColor;

        if (bulletChart != null) {
            bulletChart.setBulletTarget(targetLabel, targetValue, this.targetColor);
            bulletChart.changed();
        }
    }

    /**
     * @return target label
     */
    public String getTargetLabel() {
        return targetLabel;
    }

    /**
     * Sets target label
     * @param targetLabel
     * @throws ModelException 
     */
    public void setTargetLabel(String targetLabel) throws ModelException {
        this.targetLabel = targetLabel;

        if (bulletChart != null) {
            bulletChart.setBulletTarget(this.targetLabel, targetValue, targetColor);
            bulletChart.changed();
        }
    }

    /**
     * @return target value
     */
    public Number getTargetValue() {
        return targetValue;
    }

    /**
     * Sets target value
     * @param targetValue
     * @throws ModelException 
     */
    public void setTargetValue(Number targetValue) throws ModelException {
        this.targetValue = targetValue;

        if (bulletChart != null) {
            bulletChart.setBulletTarget(targetLabel, this.targetValue, targetColor);
            bulletChart.changed();
        }
    }

    /**
     * @return area values
     */
    public Number[] getValues() {
        return values;
    }

    /**
     * Sets area values
     * @param values
     * @throws ModelException 
     */
    public void setValues(Number[] values) throws ModelException {
        // Entries in values pair by index with the entries in labels and colors.
        this.values = values;

        if (bulletChart != null) {
            bulletChart.setBulletAreas(labels, this.values, colors);
            bulletChart.changed();
        }
    }

}
