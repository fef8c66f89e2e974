package com.elbedor.ui.activities.chat;

import com.elbedor.utilities.AppActivity;

/** Chat details screen; opened from elsewhere, its title comes from the manifest label. */
public class ChatDetailsActivity extends AppActivity {
}
