package com.elbedor.ui.activities.chat;

import com.elbedor.utilities.AppActivity;

/** Chat list screen; opened from elsewhere, its title comes from the manifest label. */
public class ChatListActivity extends AppActivity {
}
