/*
 * Declares a class with no fields, methods or behaviour.
 */
package complex.messenger.controls.contract;

public class CreateContractPage {

}
