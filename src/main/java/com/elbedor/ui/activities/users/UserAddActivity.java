/*
 * Collects a new user's details and checks that name, user name and password are filled. It then
 * sends them, with the chosen role and gender, as text parts of one addUser request. The request
 * runs on a new thread and reports back on the main thread, where the progress view is hidden and
 * the server's status flag decides the outcome. A successful add sets status before leaving, so
 * onBackPressed hands "true" to the caller; any other exit hands "false".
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
import com.elbedor.data.response.TokenResponse;
import com.elbedor.tools.Tools;
import com.elbedor.utilities.AppActivity;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers a new user of the gym (member, reception or admin, as the users list filters them).
 * Name, user name and password are required. An added user returns update = "true" to the
 * caller.
 */
@BindLayout(R.layout.activity_user_add)
public class UserAddActivity extends AppActivity {

    Subscription subscription;

    @BindView(R.id.login_progress)
    View mProgressView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.user_name)
    EditText user_name;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.member_id)
    EditText member_id;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.birth_date)
    EditText birth_date;
    @BindView(R.id.gender)
    RadioGroup gender;
    @BindView(R.id.role)
    RadioGroup role;

    /**
     * String flag sent back as the update extra; it stays "false" until the server accepts a user
     * in onNext.
     */
    String status = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields are null until this runs, and initialization already uses toolbar
        // and title.
        Spork.bind(this);

        initialization();
    }

    private void initialization() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        title.setText(getString(R.string.addUser));
    }

    @BindClick(R.id.add)
    private void add() {

        hideKeyboard(this, findViewById(R.id.login_form));

        // Without a network nothing is validated or sent; only the no-internet message is shown.
        if (!Tools.isNetworkAvailable(getApplicationContext())) {
            snackInternet();
            return;
        }

        // Reset errors.
        name.setError(null);
        user_name.setError(null);
        password.setError(null);

        String nameText = name.getText().toString();
        String userNameText = user_name.getText().toString();
        String passwordText = password.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Fields are checked bottom to top, so focusView ends on the topmost empty one: with name
        // and password both empty, both get an error and focus goes to name.
        if (passwordText.isEmpty()) {
            password.setError(getString(R.string.error_field_required));
            focusView = password;
            cancel = true;
        }

        if (userNameText.isEmpty()) {
            user_name.setError(getString(R.string.error_field_required));
            focusView = user_name;
            cancel = true;
        }

        if (nameText.isEmpty()) {
            name.setError(getString(R.string.error_field_required));
            focusView = name;
            cancel = true;
        }

        // Each check that sets cancel also sets focusView, so focusView is never null here.
        if (cancel) {
            focusView.requestFocus();
            return;
        }

        // Role ids as the users list filters them: 1 member, 4 reception, 2 admin.
        int roleId = 1;
        // No checked button, or the member button, keeps roleId at 1.
        if (role.getCheckedRadioButtonId() == R.id.radio_reception) {
            roleId = 4;
        } else if (role.getCheckedRadioButtonId() == R.id.radio_admin) {
            roleId = 2;
        }
        // Gender is 2 only for the female button; male or no choice gives 1.
        int genderValue = gender.getCheckedRadioButtonId() == R.id.radio_female ? 2 : 1;

        mProgressView.setVisibility(View.VISIBLE);

        // Each field goes as its own text/plain part; optional fields such as email or member id
        // are sent even when empty, as empty text.
        MediaType text = MediaType.parse("text/plain");
        // The gym id, roleId and genderValue are numbers sent as their decimal text, so roleId 4
        // becomes "4".
        RequestBody gym_id = RequestBody.create(text, "" + settings.getGymSetting().getId());
        RequestBody nameBody = RequestBody.create(text, nameText);
        RequestBody emailBody = RequestBody.create(text, email.getText().toString());
        RequestBody userNameBody = RequestBody.create(text, userNameText);
        RequestBody memberIdBody = RequestBody.create(text, member_id.getText().toString());
        RequestBody passwordBody = RequestBody.create(text, passwordText);
        RequestBody roleBody = RequestBody.create(text, "" + roleId);
        RequestBody mobileBody = RequestBody.create(text, mobile.getText().toString());
        RequestBody genderBody = RequestBody.create(text, "" + genderValue);
        RequestBody birthDateBody = RequestBody.create(text, birth_date.getText().toString());

        // No photo is chosen here: a null image part is left out of the request.
        subscription = WebService.getInstance().getRouter()
                .addUser(Tools.md5(settings.getGymSetting().getId()), gym_id, nameBody, emailBody, userNameBody,
                        memberIdBody, passwordBody, roleBody, mobileBody, genderBody, birthDateBody, null)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TokenResponse>() {
                    // Callbacks arrive on the main thread through observeOn, which lets each of
                    // them hide the progress view directly; onCompleted covers a stream that ends
                    // without onNext.
                    @Override
                    public void onCompleted() {
                        mProgressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request status stays "false" and the throwable goes to
                        // handleError.
                        mProgressView.setVisibility(View.GONE);

                        handleError(e);
                    }

                    @Override
                    public void onNext(TokenResponse tokenResponse) {
                        mProgressView.setVisibility(View.GONE);
                        // A response whose error object reports status true counts as success;
                        // otherwise its desc is shown and the screen stays open for another try.
                        if (tokenResponse.getError().isStatus()) {
                            // status must be set before onBackPressed, which copies it into the
                            // result.
                            status = "true";
                            snack(getResources().getString(R.string.userAdded));
                            onBackPressed();
                        } else {
                            // Concatenation with "" turns a null desc into the text "null" instead
                            // of throwing.
                            snack("" + tokenResponse.getError().getDesc());
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same exit as back, so the result is set either way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Every exit sets RESULT_OK; the caller tells an add from a cancel only by update being
        // "true" or "false".
        Intent intent = new Intent();
        intent.putExtra("update", status);
        setResult(RESULT_OK, intent);
        finish();
    }
}
