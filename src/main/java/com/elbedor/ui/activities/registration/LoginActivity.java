/*
 * Validates the two fields locally, then sends one login request for the gym stored in settings
 * and acts on the reply on the main thread. Only a reply whose status flag is set changes the
 * stored settings. Any other reply just shows its description, and a network failure goes to
 * handleError.
 */
package com.elbedor.ui.activities.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.Customer;
import com.elbedor.data.response.LoginResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.MainActivity;
import com.elbedor.utilities.AppActivity;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs a member in to the selected gym with user name and password. On success the customer,
 * its token and the admin (role 2) and team (role 3) flags are stored and the main screen opens.
 * Skip opens the main screen as a guest.
 */
@BindLayout(R.layout.activity_login)
public class LoginActivity extends AppActivity {

    Subscription subscription;

    @BindView(R.id.login_progress)
    View mProgressView;
    @BindView(R.id.user_name)
    EditText user_name;
    @BindView(R.id.password)
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout and the annotated view fields. Until this runs the fields are null, so
        // it must stay right after super.onCreate and before any click can reach login().
        Spork.bind(this);
    }

    @BindClick(R.id.sign_in)
    private void login() {

        hideKeyboard(this, findViewById(R.id.login_form));

        // Reset errors.
        user_name.setError(null);
        password.setError(null);

        String userName = user_name.getText().toString();
        String pass = password.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The password is checked before the user name so that, when both are empty, both fields
        // show an error but focus ends on the user name field, the last one assigned.
        if (pass.isEmpty()) {
            password.setError(getString(R.string.error_field_required));
            focusView = password;
            cancel = true;
        }

        if (userName.isEmpty()) {
            user_name.setError(getString(R.string.error_field_required));
            focusView = user_name;
            cancel = true;
        }

        if (cancel) {
            // focusView cannot be null here, since cancel is only set together with it.
            focusView.requestFocus();
            return;
        }

        mProgressView.setVisibility(View.VISIBLE);

        // The request runs on a new background thread and its callbacks arrive on the main thread,
        // where the progress view and settings are touched. The gym id is sent both as it is and
        // through Tools.md5.
        subscription = WebService.getInstance().getRouter()
                .customerLogin(Tools.md5(settings.getGymSetting().getId()), language,
                        settings.getGymSetting().getId(), userName, pass)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                        mProgressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressView.setVisibility(View.GONE);

                        handleError(e);
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        // The progress view is hidden both here and in onCompleted, so it
                        // disappears whichever callback arrives.
                        mProgressView.setVisibility(View.GONE);

                        if (loginResponse.getError().isStatus()) {
                            Customer customer = loginResponse.getResponse();
                            settings.setCustomerInfo(LoginActivity.this, customer);
                            // The token is read from the status object of the reply, not from the
                            // customer.
                            settings.setCustomerToken(loginResponse.getError().getToken());
                            settings.setCustomerLogin(true);
                            settings.setAdmin(customer.getRole_id() == 2);
                            settings.setTeam(customer.getRole_id() == 3);

                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // finish removes the login screen from the back stack, so Back from
                            // the main screen does not return here.
                            finish();
                        } else {
                            snack("" + loginResponse.getError().getDesc());
                        }
                    }
                });
    }

    /**
     * Enters the app as a guest: nothing is stored, the login flag stays off.
     */
    @BindClick(R.id.skip)
    private void skip() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }
}
