/*
 * Hook that AgreementNav calls after the user accepts and consent is saved.
 */
package app.ad;

public abstract class AgreeCallback {
    public abstract void onAgree();
}
