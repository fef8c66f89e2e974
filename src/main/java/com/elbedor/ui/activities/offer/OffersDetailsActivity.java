package com.elbedor.ui.activities.offer;

import com.elbedor.utilities.AppActivity;

/** Offer details screen; opened from elsewhere, its title comes from the manifest label. */
public class OffersDetailsActivity extends AppActivity {
}
