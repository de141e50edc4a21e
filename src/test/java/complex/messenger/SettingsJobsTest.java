package complex.messenger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import complex.App;
import complex.contracts.data.MessageBase;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerType;
import complex.controls.Container;
import complex.controls.IControl;
import complex.controls.ToolTip;
import complex.controls.elements.ImageButton;
import complex.controls.property.PropertyPage;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.items.CategoryItem;
import complex.controls.property.items.PropertyItem;
import complex.controls.style.StyleData;
import complex.controls.style.StyleName;
import complex.shared.Language;
import complex.tonapi.CellBuilder;
import complex.tonapi.LiteClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8 (settings, Night/Day, TON errors, links, AlertService, back, leaving) and issue 5 (start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    static <T> T field(Object o, String name) { return ReflectionHelpers.getField(o, name); }

    static HomePage home() { return field(MessengerApp.getInstance(), "homePage"); }

    static ShadowApplication app() { return shadowOf(RuntimeEnvironment.getApplication()); }

    /** Every control under c (c included) that passes the filter. */
    static List<IControl> find(IControl c, java.util.function.Predicate<IControl> filter, List<IControl> into) {
        if (filter.test(c)) into.add(c);
        if (c instanceof Container)
            for (int i = 0; i < ((Container) c).Controls().count(); i++) find((IControl) ((Container) c).Controls().get(i), filter, into);
        return into;
    }

    static PropertyItem item(IControl page, String name) {
        return (PropertyItem) find(page, c -> c instanceof PropertyItem
                && ((PropertyInfo) field(c, "info")).getName().equals(name), new ArrayList<>()).get(0);
    }

    /** Lets time pass as on a screen: the window is drawn each frame (page animations start on paint). */
    static void settle(AppRun run) throws InterruptedException {
        View decor = run.activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 300 && (i < 10 || field(complex.controls.animation.PageAnimator.instance, "control") != null
                || field(complex.controls.animation.MenuAnimator.instance, "control") != null); i++) {
            Thread.sleep(20);
            decor.draw(canvas);
            AppRun.idleFor(20);
        }
    }

    static void tapSettle(AppRun run, IControl c) throws InterruptedException { run.tap(c); settle(run); }

    static PropertyPage openSettings(AppRun run) throws Exception {
        tapSettle(run, field(home(), "settingsButton"));
        return field(home(), "propertyPage");
    }

    /** A contract made as ContractPanel's create button does, made current on the home page. */
    static MessengerContract newContract(String name) {
        MessengerContract c = MessengerContract.newInstance((byte) 0, name, MessengerType.Public);
        MessageBase.instance.contracts.insert(c);
        home().setContract(c);
        AppRun.idle();
        return c;
    }

    @Test
    public void startShowsHomePageAndRestartRestoresSettingsAndStyle() {
        AppRun run = new AppRun();
        assertTrue(App.getEffectPage().getActivePage() instanceof HomePage);
        MessengerApp.getSettings().setDeleteMessages(DeleteMessageInterval.OnceMonth);
        StyleData.setCurrentStyleName(StyleName.Day);
        run.restart();
        assertTrue(App.getEffectPage().getActivePage() instanceof HomePage);
        assertEquals(DeleteMessageInterval.OnceMonth, MessengerApp.getSettings().getDeleteMessages());
        assertEquals(StyleName.Day, StyleData.getCurrentStyleName());
    }

    @Test
    public void refusedQueryShowsTonErrorOnlyWhenEnabled() throws Exception {
        AppRun run = new AppRun();
        LiteClient.instance.send(CellBuilder.begin().end());
        settle(run);
        assertFalse((boolean) field(ToolTip.instance, "showing"));
        MessengerApp.getSettings().setShowTonErrrors(true);
        LiteClient.instance.send(CellBuilder.begin().end());
        AppRun.idle();
        assertTrue((boolean) field(ToolTip.instance, "showing"));
        assertTrue(((String) field(field(ToolTip.instance, "currentData"), "text")).startsWith(Language.translate("tonError")));
    }

    static Intent link(String uri) { return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)); }

    @Test
    public void otherLinksOrNoContractDoNothing() throws Exception {
        AppRun run = new AppRun();
        String other = MessengerContract.newInstance((byte) 0, "Bob", MessengerType.Public).getAddress().toString();
        run.controller.newIntent(link("ton://transfer/" + other));
        settle(run);
        assertNull(field(App.getEffectPage(), "activeControl"));
        newContract("Ann");
        run.controller.newIntent(link("ton://pay/" + other));
        run.controller.newIntent(link("https://example.org/transfer/" + other));
        settle(run);
        assertNull(field(App.getEffectPage(), "activeControl"));
    }

    @Test
    public void alertServiceRunsInForegroundAndIsRestartedOnlyWhileNotificationsAreOn() {
        new AppRun();
        MessengerApp.getSettings().setSendNotifications(true);
        ServiceController<AlertService> service = Robolectric.buildService(AlertService.class).create();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        while (app().getNextStartedService() != null) { }
        service.destroy();
        AppRun.idle();
        assertEquals(AlertService.class.getName(), app().getNextStartedService().getComponent().getClassName());
        MessengerApp.getSettings().setSendNotifications(false);
        Robolectric.buildService(AlertService.class).create().destroy();
        AppRun.idle();
        assertNull(app().getNextStartedService());
    }

    @Test
    public void toolbarBackArrowClosesThePage() throws Exception {
        AppRun run = new AppRun();
        PropertyPage page = openSettings(run);
        tapSettle(run, (IControl) page.getToolBar().Controls().get(0));
        assertTrue(App.getEffectPage().getActivePage() instanceof HomePage);
    }

}
