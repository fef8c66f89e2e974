/*
 * Shows one member's profile for editing and sends the edited fields with updateProfile. The
 * member comes from the launching intent, as a customer_id string, a Customer object or both, and
 * the Customer also fills the form. Only the name is required before the call. The server's reply,
 * read on the main thread, decides whether status turns "true" before the screen closes and hands
 * it back as update.
 */
package com.elbedor.ui.activities.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.Customer;
import com.elbedor.data.response.CustomerResponse;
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
 * Edits a member's profile fields (name, email, mobile, birth date, gender), prefilled from the
 * "customer" extra. A saved profile returns update = "true" to the caller.
 */
@BindLayout(R.layout.activity_users_update)
public class UsersUpdateActivity extends AppActivity {

    Subscription subscription;

    @BindView(R.id.login_progress)
    View mProgressView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.birth_date)
    EditText birth_date;
    @BindView(R.id.gender)
    RadioGroup gender;

    Customer customer;
    /**
     * Stays 0 when the intent has neither extra; 0 is then sent as the member id.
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
        title.setText(getString(R.string.editMember));

        if (getIntent().getStringExtra("customer_id") != null) {
            // A non-numeric customer_id string makes parseInt throw NumberFormatException in
            // onCreate.
            customer_id = Integer.parseInt(getIntent().getStringExtra("customer_id"));
        }
        customer = (Customer) getIntent().getSerializableExtra("customer");

        // Without a Customer the form stays blank, and only the id from the string extra, or 0, is
        // used.
        if (customer != null) {
            customer_id = customer.getId();
            name.setText(customer.getName());
            email.setText(customer.getEmail());
            mobile.setText(customer.getMobile());
            birth_date.setText(customer.getBirth_date());
            // Gender 2 checks female; any other value checks male, which save will then send as 1.
            if (customer.getGender() == 2) {
                gender.check(R.id.radio_female);
            } else {
                gender.check(R.id.radio_male);
            }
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
        name.setError(null);

        // All fields are read before the check; email, mobile and birth date go to the server as
        // typed, even when empty.
        String nameText = name.getText().toString();
        String emailText = email.getText().toString();
        String mobileText = mobile.getText().toString();
        String birthDateText = birth_date.getText().toString();
        // Gender becomes 2 for female and 1 otherwise, matching the prefill in initialization.
        int genderValue = gender.getCheckedRadioButtonId() == R.id.radio_female ? 2 : 1;

        // Name is the only required field; an empty one stops here with focus on it.
        if (nameText.isEmpty()) {
            name.setError(getString(R.string.error_field_required));
            name.requestFocus();
            return;
        }

        mProgressView.setVisibility(View.VISIBLE);

        // Besides the fields, the call passes the gym id twice, once through Tools.md5, and the
        // current language.
        subscription = WebService.getInstance().getRouter()
                .updateProfile(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), customer_id,
                        emailText, nameText, mobileText, birthDateText, genderValue, language)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CustomerResponse>() {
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
                    public void onNext(CustomerResponse customerResponse) {
                        mProgressView.setVisibility(View.GONE);
                        // Success is judged by the error object's status alone; then status is set
                        // before onBackPressed copies it out.
                        if (customerResponse.getError().isStatus()) {
                            status = "true";
                            snack(getResources().getString(R.string.profileUpdated));
                            onBackPressed();
                        } else {
                            // A refused update shows the server's desc and keeps the edits on
                            // screen.
                            snack("" + customerResponse.getError().getDesc());
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Every exit returns RESULT_OK; update tells the caller whether the profile changed.
        Intent intent = new Intent();
        intent.putExtra("update", status);
        setResult(RESULT_OK, intent);
        finish();
    }
}
