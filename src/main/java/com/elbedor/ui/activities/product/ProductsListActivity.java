package com.elbedor.ui.activities.product;

import com.elbedor.utilities.AppActivity;

/** Products list screen; opened from elsewhere, its title comes from the manifest label. */
public class ProductsListActivity extends AppActivity {
}
