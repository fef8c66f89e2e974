package com.elbedor.ui.activities.info;

import com.elbedor.utilities.AppActivity;

/** Contact us screen; opened from elsewhere, its title comes from the manifest label. */
public class ContactUsActivity extends AppActivity {
}
