package com.elbedor.ui.activities.offer;

import com.elbedor.utilities.AppActivity;

/** Offers list screen; opened from elsewhere, its title comes from the manifest label. */
public class OffersListActivity extends AppActivity {
}
