package com.elbedor.ui.activities.team;

import com.elbedor.utilities.AppActivity;

/** Trainees list screen; opened from elsewhere, its title comes from the manifest label. */
public class TeamUsersListActivity extends AppActivity {
}
