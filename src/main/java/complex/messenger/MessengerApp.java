/*
 * Application subclass that owns the messenger settings and the home page. On a fresh start
 * initContainer creates both; otherwise loadData restores them, and saveData writes them under the
 * same keys. onCreate loads translations and starts the lite client. onReady then calls
 * restoreSession, which chooses a contract, starts AlertService when notifications are on and
 * registers the restart receiver once. saveOnExit saves state and later releases the contract if
 * the app has stayed without an activity and notifications are off.
 */
package complex.messenger;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.WindowManager;

import complex.App;
import complex.contracts.data.MessageBase;
import complex.contracts.messenger.MessengerContract;
import complex.controls.ToolTip;
import complex.drawing.ContentAlignment;
import complex.shared.IData;
import complex.shared.Language;
import complex.shared.Utils;
import complex.tonapi.LiteClient;

public class MessengerApp extends App {
    private MessengerSettings settings;
    private HomePage homePage;
    private AlertReceiver alertReceiver;

    @Override
    protected void saveOnExit() {
        this.saveState();

        // After 10 seconds the contract is cleared only if no activity has come back and
        // notifications are disabled; otherwise it stays acquired for the notifications.
        App.runDelayed(()->{
            if(App.getActivity() == null && !MessengerApp.getInstance().getSettings().getSendNotifications()){
                this.homePage.setContract(null);
            }
        },10_000);
    }

    @Override
    public void onCreate() {
        Language.loadTranslations(2130903054);
        super.onCreate();
        try {
            String configStr = Utils.bytesToString(App.readRawResource(2130903045));
            // The error handler is attached only when the client has not started, so it is not
            // added twice; start is called in either case.
            if(!LiteClient.instance.isStarted()){
                LiteClient.instance.Error.add((a,e)->{
                    // Errors appear as a tooltip only when the setting allows it and an activity
                    // is active.
                    if(MessengerApp.getSettings().getShowTonErrrors() && App.isActivityActive()){
                        App.runDelayed(()-> {
                            ToolTip.instance.show(App.getRootContainer(), ContentAlignment.Bottom, Language.translate("tonError"), (String) e,-1);
                        },0);
                    }
                });
            }
            LiteClient.instance.start("testnet2",configStr);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void restoreSession(){
        // Runs only when no contract is set. Single quotes in the saved id are doubled for the
        // where clause, so o'k becomes 'o''k'. An empty id selects the first stored contract.
        if(this.homePage.getContract() == null){

            if(!getSettings().getCurrentUser().isEmpty())
                this.homePage.setContract((MessengerContract) MessageBase.instance.contracts.select("where id='"+getSettings().getCurrentUser().replace("'", "''")+"'").get(0));
            else
                this.homePage.setContract((MessengerContract) MessageBase.instance.contracts.select().get(0));
        }
        if(MessengerApp.getSettings().getSendNotifications())
            AlertService.startIfNotRunning(App.getAppContext());

        // The receiver is registered once per process, for the action that AlertService.onDestroy
        // broadcasts.
        if(this.alertReceiver == null){
            var ar = new AlertReceiver();
            App.getAppContext().registerReceiver(ar,new IntentFilter("complex.messenger.restart"));
            this.alertReceiver = ar;
        }
    }

    public static MessengerApp getInstance() {
        return (MessengerApp) App.getInstance();
    }

    public static MessengerSettings getSettings() {
        return getInstance().settings;
    }

    public static MessengerContract getCurrentContract() {
        return getInstance().homePage.getContract();
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void loadData(IData d) {
        // The keys "setting" and "homePage" must match those written in saveData.
        this.settings = (MessengerSettings) d.get("setting");
        this.homePage = (HomePage) d.get("homePage");
        App.getEffectPage().pushPage(this.homePage);
    }

    @Override
    public boolean isBackHandled() {
        // An open menu on the home page is closed by the key, not the activity.
        return App.getEffectPage().getActivePage() instanceof HomePage && App.getEffectPage().getActiveControl() == null;
    }

    @Override
    protected void saveData(IData d) {
        d.set("setting", this.settings);
        d.set("homePage",this.homePage);
    }

    @Override
    protected void onReady(){
        this.restoreSession();
    }

    @Override
    protected void initContainer() {
        // Used when there is no saved state: fresh defaults and a new home page.
        this.settings = new MessengerSettings();
        this.homePage = new HomePage();
        App.getEffectPage().pushPage(this.homePage);
    }
}
