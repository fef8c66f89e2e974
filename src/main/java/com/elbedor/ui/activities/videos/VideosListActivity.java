package com.elbedor.ui.activities.videos;

import com.elbedor.utilities.AppActivity;

/** Videos list screen; opened from elsewhere, its title comes from the manifest label. */
public class VideosListActivity extends AppActivity {
}
