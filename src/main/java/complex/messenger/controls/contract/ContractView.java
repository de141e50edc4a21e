/*
 * Adds nothing to AnyView; ContractPanel uses it to hold its rows.
 */
package complex.messenger.controls.contract;

import complex.controls.views.AnyView;

public class ContractView extends AnyView {
}
