package com.elbedor.ui.activities.gallery;

import com.elbedor.utilities.AppActivity;

/** Gallery screen; opened from elsewhere, its title comes from the manifest label. */
public class GalleryListActivity extends AppActivity {
}
