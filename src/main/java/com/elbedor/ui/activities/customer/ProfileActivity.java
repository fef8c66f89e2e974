package com.elbedor.ui.activities.customer;

import com.elbedor.utilities.AppActivity;

/** Own profile screen; opened from elsewhere, its title comes from the manifest label. */
public class ProfileActivity extends AppActivity {
}
