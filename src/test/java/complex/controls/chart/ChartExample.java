package complex.controls.chart;

import complex.Loop;

import complex.App;
import complex.controls.Page;
import complex.messenger.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The chart example (README): the running app shows a page holding a Chart with a 60-day series. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartExample {
    static final int AREA = 0xFF64ADED, BARS = 0xFF3CC23F, LINE = 0xFFE8544E;

    /** Puts a page with a chart of an area, bars and a line over 60 days on the app's effect page. */
    static Chart show() {
        ChartData data = new ChartData();
        Indicator area = new Indicator("Views", AREA, new AreaDrawManager());
        Indicator bars = new Indicator("Joined", BARS, new BarDrawManager());
        Indicator line = new Indicator("Left", LINE, new LineDrawManager());
        for (int i = 0; i < 60; i++) {
            data.getSeries().add(1700000000000L + i * 86400000L);
            area.values.add(100.0 + 40 * Math.sin(i / 5.0));
            bars.values.add(20.0 + i % 7 * 5);
            line.values.add(60.0 + i);
        }
        data.getIndicators().add(area);
        data.getIndicators().add(bars);
        data.getIndicators().add(line);
        Chart chart = new Chart();
        chart.setData(data);
        Page page = new Page();
        page.add(chart);
        chart.setDock(complex.controls.DockStyle.Fill);
        App.getEffectPage().pushPage(page);
        Loop.run(600);
        return chart;
    }

    @Test
    public void example() throws Exception {
        AppRun run = new AppRun();
        show();
        run.screenshot("target/chart.png");
    }
}
