/*
 * Sets a new password for one member. The target id comes from the launching intent, and the two
 * password fields are checked. customerUserChangePassword is then called off the main thread with
 * the gym id, its md5 and the current language. The main-thread callback shows the server's
 * verdict and, on success, marks status so the caller gets update = "true" when the screen closes.
 */
package com.elbedor.ui.activities.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.Customer;
import com.elbedor.data.response.TokenResponse;
import com.elbedor.tools.Tools;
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
 * Sets a new password for the member passed in the "customer" extra (staff do it, so no old
 * password is asked). A changed password returns update = "true" to the caller.
 */
@BindLayout(R.layout.activity_users_change_password)
public class UsersChangePasswordActivity extends AppActivity {

    Subscription subscription;

    @BindView(R.id.login_progress)
    View mProgressView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.customer_name)
    TextView customer_name;

    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirm_password)
    EditText confirm_password;

    Customer customer;
    /**
     * Stays 0 when the intent carries neither a customer_id string nor a customer, and 0 is then
     * sent as the member id.
     */
    int customer_id = 0;
    String status = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);

        initialization();
    }

    private void initialization() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        title.setText(getString(R.string.changePassword));

        if (getIntent().getStringExtra("customer_id") != null) {
            // The id arrives as a string extra; a non-numeric value makes parseInt throw
            // NumberFormatException during onCreate.
            customer_id = Integer.parseInt(getIntent().getStringExtra("customer_id"));
        }
        // A customer extra, when present, overrides the string id and supplies the name shown at
        // the top.
        customer = (Customer) getIntent().getSerializableExtra("customer");
        if (customer != null) {
            customer_id = customer.getId();
            customer_name.setText(customer.getName());
        }
    }

    @BindClick(R.id.save)
    private void save() {

        hideKeyboard(this, findViewById(R.id.login_form));

        if (!Tools.isNetworkAvailable(getApplicationContext())) {
            snackInternet();
            return;
        }

        // Reset errors.
        password.setError(null);
        confirm_password.setError(null);

        String pass = password.getText().toString();
        String confirm = confirm_password.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Later checks overwrite earlier ones on the same field. With password "abc" and an empty
        // confirmation, the mismatch error is replaced by the required error, and focus lands on
        // confirm_password.
        if (!pass.equals(confirm)) {
            confirm_password.setError(getString(R.string.error_password_mismatch));
            focusView = confirm_password;
            cancel = true;
        }

        if (confirm.isEmpty()) {
            confirm_password.setError(getString(R.string.error_field_required));
            focusView = confirm_password;
            cancel = true;
        }

        // Checked last so an empty password takes focus over any confirmation error.
        if (pass.isEmpty()) {
            password.setError(getString(R.string.error_field_required));
            focusView = password;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
            return;
        }

        mProgressView.setVisibility(View.VISIBLE);

        // The new password is passed as typed, without trimming; the md5 of the gym id goes as the
        // first argument beside the plain id.
        subscription = WebService.getInstance().getRouter()
                .customerUserChangePassword(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(),
                        customer_id, pass, language)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TokenResponse>() {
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
                    public void onNext(TokenResponse tokenResponse) {
                        mProgressView.setVisibility(View.GONE);
                        // Only a true status from the server counts; then status is set before
                        // onBackPressed copies it into the result.
                        if (tokenResponse.getError().isStatus()) {
                            status = "true";
                            snack(getResources().getString(R.string.passwordChanged));
                            onBackPressed();
                        } else {
                            // On refusal the server's desc is shown and the fields keep their text
                            // for another try.
                            snack("" + tokenResponse.getError().getDesc());
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up in the toolbar ends the screen through onBackPressed, like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Every exit sets RESULT_OK; update is "true" only after a confirmed change.
        Intent intent = new Intent();
        intent.putExtra("update", status);
        setResult(RESULT_OK, intent);
        finish();
    }
}
