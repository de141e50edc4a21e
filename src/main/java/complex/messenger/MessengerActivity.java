/*
 * Activity that turns incoming links into menus for the current contract. An intent is handled
 * both when the activity is created and when an existing instance receives a new one, as happens
 * when a notification uses SINGLE_TOP. handleIntent needs an action, a data URI and a current
 * contract. It parses the URI with LinkParser and acts only on Ton links whose domain is
 * "transfer" or "add".
 */
package complex.messenger;

import android.content.Intent;
import android.os.Bundle;

import complex.App;
import complex.MainActivity;
import complex.drawing.ContentAlignment;
import complex.messenger.controls.AddMemberMenu;
import complex.messenger.controls.SendGramsAnyMenu;
import complex.shared.url.LinkParser;
import complex.shared.url.LinkType;
import complex.shared.url.TonLink;

public class MessengerActivity extends MainActivity {
    public static void handleIntent(Intent intent){
        // Intents without an action or data, such as plain notification taps, are ignored.
        if(intent != null && intent.getAction() != null && intent.getData()!= null){
            var c = MessengerApp.getCurrentContract();
            if(c != null) {
                var data = intent.getData();
                var text = data.toString();
                var span = LinkParser.parse(text);
                if (span.type == LinkType.Ton) {
                    TonLink tl = (TonLink) span;
                    // "transfer" opens the send menu and fills in the link's address text; "add"
                    // opens the add-member menu and checks that address. Any other domain does
                    // nothing.
                    switch (tl.domain) {
                        case "transfer": {
                            SendGramsAnyMenu.INSTANCE.showFor(c, App.getRootContainer(),null, ContentAlignment.Center);
                            SendGramsAnyMenu.INSTANCE.setAddressText(tl.text);
                            break;
                        }
                        case "add": {
                            AddMemberMenu.instance.show(c,App.getRootContainer(),null, ContentAlignment.Center);
                            AddMemberMenu.instance.checkAddress(tl.text);
                            break;
                        }
                    }
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The link is handled before the base class processes the new intent.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

}
