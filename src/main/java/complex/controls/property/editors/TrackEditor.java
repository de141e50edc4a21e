/*
 * Edits a numeric property with a slider and a 30-unit text label to its left, configured from the
 * annotation's minimum, maximum and step. Each track change updates the label and assigns the
 * value as an int when the step has no decimals, otherwise as a float. setInfo must run before the
 * track changes, since the handler uses info.
 */
package complex.controls.property.editors;

import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.elements.TextComponent;
import complex.controls.elements.Track;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.style.ValueTextStyle;
import complex.controls.style.StyleData;
import complex.controls.style.TrackStyle;
import complex.drawing.Graphics;
import complex.shared.Helper;
import complex.shared.IObjectHandler;

public class TrackEditor extends Container implements IEditor {
    PropertyInfo info;
    TextComponent valueText;
    Track track;
    int decimals;

    public TrackEditor(complex.annotations.TrackEditor trackEditor) {
        setMeasuredWidth(150.0f);
        setPadding(0.0f, 10.0f, 0.0f, 10.0f);
        setVirtual(true);

        // 值的小数位
        this.decimals = Helper.decimalPlaces(trackEditor.step());

        this.valueText = new TextComponent();
        this.valueText.setStyle(StyleData.get(ValueTextStyle.class));
        this.valueText.setDock(DockStyle.Left);
        this.valueText.setMeasuredWidth(30.0f);

        add(this.valueText);

        this.track = new Track();
        this.track.setStyle(StyleData.get(TrackStyle.class));
        this.track.setDock(DockStyle.Fill);
        this.track.setMinimum(trackEditor.minimum());
        this.track.setMaximum(trackEditor.maximum());
        this.track.setStep(trackEditor.step());
        add(this.track);

        this.valueText.setTextValue(Helper.formatCompact(this.track.getValue(), this.decimals));
        this.track.changeDelegate.add(new IObjectHandler() {
            @Override
            public void invoke(Object sender, Object eventArgs) {
                valueText.setTextValue(Helper.formatCompact(track.getValue(), decimals));
                if (decimals == 0) {
                    // The int cast truncates toward zero.
                    info.assignValue((int) track.getValue());
                } else {
                    info.assignValue((float) track.getValue());
                }
            }
        });
    }

    @Override
    public void setInfo(PropertyInfo info) {
        this.info = info;
        // Going through String.valueOf accepts Integer and Float values alike; e.g. Integer 5
        // becomes 5.0f.
        float value = Float.parseFloat(String.valueOf(info.getValue()));
        track.setValue(value);
    }

    @Override
    public void onDraw(Graphics g) {
    }
}
