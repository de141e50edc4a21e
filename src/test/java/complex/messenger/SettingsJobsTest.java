package complex.messenger;

import static complex.messenger.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import complex.App;
import complex.Loop;
import complex.contracts.data.Setting;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerType;
import complex.controls.Container;
import complex.controls.IControl;
import complex.controls.ToolTip;
import complex.controls.elements.CheckedButton;
import complex.controls.elements.ImageButton;
import complex.controls.property.PropertyPage;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.items.CategoryItem;
import complex.controls.property.items.PropertyItem;
import complex.controls.style.StyleData;
import complex.controls.style.StyleName;
import complex.messenger.controls.AddMemberMenu;
import complex.messenger.controls.SendGramsAnyMenu;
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

/** Settings, Night/Day, TON errors, links, AlertService, back, leaving, and the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    /**
     * The application shadow records the services and activities the app starts and stops.
     */
    static ShadowApplication app() { return shadowOf(RuntimeEnvironment.getApplication()); }

    /** Every control under c (c included) that passes the filter. */
    static List<IControl> find(IControl c, java.util.function.Predicate<IControl> filter, List<IControl> into) {
        // Pre-order walk: c is tested before its children, which are visited in their container
        // order.
        if (filter.test(c)) into.add(c);
        if (c instanceof Container)
            for (int i = 0; i < ((Container) c).Controls().count(); i++) find((IControl) ((Container) c).Controls().get(i), filter, into);
        return into;
    }

    static PropertyItem item(IControl page, String name) {
        // Takes the first match; an absent name throws from get(0).
        return (PropertyItem) find(page, c -> c instanceof PropertyItem
                && ((PropertyInfo) field(c, "info")).getName().equals(name), new ArrayList<>()).get(0);
    }

    /** The open ListMenu's button for a value. */
    static CheckedButton listButton(Object value) {
        // Tags are compared by identity (==), so the exact value object must be passed.
        return (CheckedButton) find(App.getRootContainer(), c -> c instanceof CheckedButton
                && ((complex.controls.Component) c).getTag() == value, new ArrayList<>()).get(0);
    }

    /** Lets time pass as on a screen until no page or menu animation runs. */
    static void settle(AppRun run) { Loop.run(200); assertTrue(Loop.until(AppRun::settled)); }

    static void tapSettle(AppRun run, IControl c) { run.tap(c); settle(run); }

    static PropertyPage openSettings(AppRun run) throws Exception {
        tapSettle(run, field(home(), "settingsButton"));
        return field(home(), "propertyPage");
    }

    @Test
    public void startShowsHomePageAndRestartRestoresSettingsAndStyle() {
        AppRun run = new AppRun();
        assertTrue(App.getEffectPage().getActivePage() instanceof HomePage);
        // A non-default interval and style are set so that the restart can be shown to restore
        // them.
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
        // An empty cell is sent as a query; with TON errors off, its failure shows no tooltip.
        LiteClient.instance.send(CellBuilder.begin().end());
        settle(run);
        assertFalse((boolean) field(ToolTip.instance, "showing"));
        MessengerApp.getSettings().setShowTonErrrors(true);
        LiteClient.instance.send(CellBuilder.begin().end());
        AppRun.idle();
        assertTrue((boolean) field(ToolTip.instance, "showing"));
        // With errors on, the tooltip text starts with the translated tonError prefix.
        assertTrue(((String) field(field(ToolTip.instance, "currentData"), "text")).startsWith(Language.translate("tonError")));
    }

    static Intent link(String uri) { return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)); }

    @Test
    public void otherLinksOrNoContractDoNothing() throws Exception {
        AppRun run = new AppRun();
        String other = MessengerContract.newInstance((byte) 0, "Bob", MessengerType.Public).getAddress().toString();
        // With no contract yet, a transfer link opens nothing.
        run.controller.newIntent(link("ton://transfer/" + other));
        settle(run);
        assertNull(top());
        newContract("Ann", true);
        // With a contract, the unhandled pay path and a non-ton scheme still open nothing.
        run.controller.newIntent(link("ton://pay/" + other));
        run.controller.newIntent(link("https://example.org/transfer/" + other));
        settle(run);
        assertNull(top());
    }

    @Test
    public void alertServiceRunsInForegroundAndIsRestartedOnlyWhileNotificationsAreOn() {
        new AppRun();
        MessengerApp.getSettings().setSendNotifications(true);
        ServiceController<AlertService> service = Robolectric.buildService(AlertService.class).create();
        // Creating the service puts it in the foreground with a notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // Drains earlier started services so the next check sees only the restart.
        while (app().getNextStartedService() != null) { }
        service.destroy();
        AppRun.idle();
        // With notifications on, destroying the service starts it again.
        assertEquals(AlertService.class.getName(), app().getNextStartedService().getComponent().getClassName());
        MessengerApp.getSettings().setSendNotifications(false);
        Robolectric.buildService(AlertService.class).create().destroy();
        AppRun.idle();
        // With notifications off, a destroyed service is not started again.
        assertNull(app().getNextStartedService());
    }

    static IControl toolButton(PropertyPage page, int image) {
        // Tool bar buttons are told apart by their image resource id.
        return find(page.getToolBar(), c -> c instanceof ImageButton && (int) field(c, "image") == image, new ArrayList<>()).get(0);
    }

    @Test
    public void toolbarBackArrowClosesThePage() throws Exception {
        AppRun run = new AppRun();
        PropertyPage page = openSettings(run);
        tapSettle(run, toolButton(page, complex.R.drawable.sh_back));
        assertTrue(App.getEffectPage().getActivePage() instanceof HomePage);
    }

    @Test
    public void settingsPageEditsEachSettingAndKeepsItOverRestart() throws Exception {
        AppRun run = new AppRun();
        PropertyPage page = openSettings(run);
        assertSame(page, App.getEffectPage().getActivePage());
        run.screenshot("target/settings.png");
        // The page shows three categories and six settings.
        assertEquals(3, find(page, c -> c instanceof CategoryItem, new ArrayList<>()).size());
        assertEquals(6, find(page, c -> c instanceof PropertyItem, new ArrayList<>()).size());
        for (String n : new String[]{"SendNotifications", "SendOnlineState", "Testnet"})
            tapSettle(run, field(item(page, n), "switchComponent"));
        AppRun.type(field(item(page, "ConfigUrl"), "textEdit"), "https://example.org/ton.json");
        tapSettle(run, field(item(page, "DeleteMessages"), "valueButton"));
        // The list opens with the current interval checked.
        assertTrue(listButton(MessengerApp.getSettings().getDeleteMessages()).isChecked());
        // ListMenu's ChessView draws its buttons itself (no views to touch): check one as its tap does
        listButton(DeleteMessageInterval.OnceWeek).setChecked(true);
        settle(run);
        // Turning notifications on started AlertService.
        assertEquals(AlertService.class.getName(), app().getNextStartedService().getComponent().getClassName());

        run.restart();
        MessengerSettings s = MessengerApp.getSettings();
        assertTrue(s.getSendNotifications());
        // After the restart the loaded settings are also the current Setting.
        assertSame(s, Setting.getCurrent());
        assertFalse(s.getSendOnlineState() || s.getTestnet());
        assertEquals("https://example.org/ton.json", s.getConfigUrl());
        assertEquals(DeleteMessageInterval.OnceWeek, s.getDeleteMessages());
    }

    @Test
    public void sendNotificationsOffStopsAlertService() throws Exception {
        AppRun run = new AppRun();
        PropertyPage page = openSettings(run);
        // Turns notifications on first so the second tap turns them off.
        tapSettle(run, field(item(page, "SendNotifications"), "switchComponent"));
        // Android lists the started service as running; Robolectric's ActivityManager only reports what it is given
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(run.activity, AlertService.class);
        shadowOf((ActivityManager) run.activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        tapSettle(run, field(item(page, "SendNotifications"), "switchComponent"));
        assertFalse(MessengerApp.getSettings().getSendNotifications());
        // Turning notifications off stops the service listed as running.
        assertEquals(AlertService.class.getName(), app().getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void nightDayToggleRestylesAndComesBackAtStart() throws Exception {
        AppRun run = new AppRun();
        // Night is the style a fresh start uses.
        assertEquals(StyleName.Night, StyleData.getCurrentStyleName());
        PropertyPage page = openSettings(run);
        // The tool bar button with this image switches to Day and sets a flag on the decor view,
        // which the restart must set again.
        tapSettle(run, toolButton(page, 2130903048));
        assertEquals(StyleName.Day, StyleData.getCurrentStyleName());
        assertNotEquals(0, run.activity.getWindow().getDecorView().getSystemUiVisibility() & 0x2000);
        run = run.restart();
        assertEquals(StyleName.Day, StyleData.getCurrentStyleName());
        assertNotEquals(0, run.activity.getWindow().getDecorView().getSystemUiVisibility() & 0x2000);
    }

    @Test
    public void leavingWithNotificationsOffDetachesTheContractTenSecondsLater() {
        AppRun run = new AppRun();
        MessengerContract c = newContract("Ann", true);
        // Old messages are due for deletion: it runs 30 seconds after the contract is let go.
        MessengerApp.getSettings().setLastMessagesDeleteTime(System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000);
        // Leaves the activity with notifications off, the default.
        run.controller.pause().stop().destroy();
        AppRun.idleFor(9_000);
        // After nine seconds the contract is still held; by 10.5 seconds it is let go.
        assertSame(c, MessengerApp.getCurrentContract());
        AppRun.idleFor(1_500);
        assertNull(MessengerApp.getCurrentContract());
        // Waits past the 30 seconds after release for the deletion run, after which app.ser holds
        // settings naming c as current user.
        AppRun.idleFor(31_000);
        complex.shared.Formatter saved = new complex.shared.Formatter();
        assertTrue(saved.loadFile("app.ser"));
        assertEquals(c.getUniqueId(), ((MessengerSettings) saved.get("setting")).getCurrentUser());
    }

    @Test
    public void linksOpenSendAndAddMenusAtStartAndAsNewIntent() throws Exception {
        AppRun run = new AppRun();
        newContract("Ann", true);
        // Never deployed, so adding it later finds nothing.
        String bob = MessengerContract.newInstance((byte) 0, "Bob", MessengerType.Public).getAddress().toString();
        run.controller.pause().stop().destroy();
        // A fresh start carrying a transfer link opens SendGramsAnyMenu for that address.
        run = new AppRun(link("ton://transfer/" + bob));
        settle(run);
        assertSame(SendGramsAnyMenu.INSTANCE, top());
        assertEquals(bob, text(top(), "addressLabel"));
        App.getEffectPage().dismissTop();
        settle(run);
        // An add link arriving as a new intent opens AddMemberMenu, which reports notFound for the
        // undeployed address.
        run.controller.newIntent(link("ton://add/" + bob));
        settle(run);
        assertSame(AddMemberMenu.instance, top());
        assertEquals(Language.translate("notFound"), text(field(top(), "stateLabel"), "text"));
        // Back closes the menu without finishing the activity.
        back(run);
        assertNull(top());
        assertFalse(run.activity.isFinishing());
    }

    static void back(AppRun run) {
        run.back();
        settle(run);
    }

    @Test
    public void backKeyClosesMenuThenPageThenFinishesOnHomePage() throws Exception {
        AppRun run = new AppRun();
        PropertyPage page = openSettings(run);
        // Opens the interval list so the first back has a menu to close.
        tapSettle(run, field(item(page, "DeleteMessages"), "valueButton"));
        assertTrue(listButton(MessengerApp.getSettings().getDeleteMessages()).isChecked());
        assertNotNull(top());
        back(run);
        assertNull(top());
        assertSame(page, App.getEffectPage().getActivePage());
        back(run);
        assertTrue(App.getEffectPage().getActivePage() instanceof HomePage);
        assertFalse(run.activity.isFinishing());
        back(run);
        // Back on the HomePage with nothing open finishes the activity.
        assertTrue(run.activity.isFinishing());
    }
}
