package com.elbedor.ui.activities.gym;

import com.elbedor.utilities.AppActivity;

/** Gym reservations screen; opened from elsewhere, its title comes from the manifest label. */
public class GymReservationListActivity extends AppActivity {
}
