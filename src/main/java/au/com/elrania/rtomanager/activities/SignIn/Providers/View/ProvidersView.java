/*
 * Receives the provider list, which may be null if the body could not be read or parsed; progress
 * and error callbacks come from BaseView.
 */
package au.com.elrania.rtomanager.activities.SignIn.Providers.View;

import au.com.elrania.rtomanager.activities.SignIn.Providers.Model.Provider;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface ProvidersView extends BaseView {
    void onProvidersSuccess(List<Provider> providers);
}
