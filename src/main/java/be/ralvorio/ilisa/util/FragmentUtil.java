package be.ralvorio.ilisa.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.ui.tickets.TicketBaseFragment;
import be.ralvorio.ilisa.ui.tickets.TicketDetailFragment;
import be.ralvorio.ilisa.ui.tickets.form.TicketFormFragment;

/**
 * Fragment helpers that all work on the single container R.id.container.
 */
public class FragmentUtil {


    /* **********************************************************************
     * LAYOUT
     * ********************************************************************** */

    public static final int CONTAINER_ID = R.id.container;


    /* **********************************************************************
     * BACKSTACK METHODS
     * ********************************************************************** */

    /**
     * Clears the backstack of the Fragment Manager.
     *
     * @param fragmentManager The Fragment Manager to clear.
     */
    public static void clearBackstack(FragmentManager fragmentManager, FragmentManager.OnBackStackChangedListener pListener) {
        // deregister the fragment backstack change listener, pop off the whole backstack,
        // then register it again
        fragmentManager.removeOnBackStackChangedListener(pListener);
        // A null name with the inclusive flag pops every entry. It runs immediately while the
        // listener is detached, so the listener gets no callback for each intermediate pop.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.addOnBackStackChangedListener(pListener);
    }


    /**
     * Returns the current fragment displayed in the activity.
     *
     * @param fragmentManager The Fragment Manager of the current activity.
     * @return The current Fragment.
     */
    public static Fragment getCurrentFragment(FragmentManager fragmentManager) {
        // Returns null when nothing is in the container.
        return fragmentManager.findFragmentById(CONTAINER_ID);
    }


    /**
     * Whether this fragment is currently in the backstack.
     *
     * @param fragmentManager The Fragment Manager to search for this Fragment with.
     * @param fragmentName    The Fragment name to search for.
     * @return Whether this Fragment is currently in the backstack.
     */
    public static boolean isFragmentInBackstack(FragmentManager fragmentManager, String fragmentName) {
        for (int entry = 0; entry < fragmentManager.getBackStackEntryCount(); entry++) {
            // Entry names are the class names set in switchContent. fragmentName must not be null.
            if (fragmentName.equals(fragmentManager.getBackStackEntryAt(entry).getName())) {
                return true;
            }
        }
        return false;
    }


    /* **********************************************************************
     * COMMUNICATION BETWEEN BACKEND AND FRAGMENTS
     * ********************************************************************** */

    /* Methods used for backend requests */
    public static void postBackendEventToFragment(FragmentManager fragmentManager, Object pEvent) {
        // Only the fragment currently in the container receives the event. Both checks run, so a
        // fragment that is an instance of both types receives it twice.
        Fragment currentFragment = fragmentManager.findFragmentById(CONTAINER_ID);
        if (currentFragment instanceof TicketBaseFragment) {
            ((TicketBaseFragment)currentFragment).onBackEndEventOccured(pEvent);
        }
        if (currentFragment instanceof TicketDetailFragment) {
            ((TicketDetailFragment)currentFragment).onBackEndEventOccured(pEvent);
        }
    }


    /* **********************************************************************
     * DEBUG
     * ********************************************************************** */

    public static void printBackstack(FragmentManager fragmentManager) {
        printBackstack(fragmentManager, "");
    }

    public static void printBackstack(FragmentManager fragmentManager, String pTag) {
        int counter = fragmentManager.getBackStackEntryCount();
        for (int index = 0; index < counter; ++index) {
            FragmentManager.BackStackEntry oEntry = fragmentManager.getBackStackEntryAt(index);
            String oName = oEntry.getId() + " : " + oEntry.getName();
        }
    }


    /* **********************************************************************
     * TRANSACTIONS
     * ********************************************************************** */

    /**
     * Switch to a specific Fragment.
     *
     * @param fragmentManager The Fragment Manager to assign this transaction to.
     * @param newFragment     The new Fragment to display.
     */
    public static void switchContent(FragmentManager fragmentManager, Fragment newFragment) {
        switchContent(fragmentManager, newFragment, true);
    }

    /**
     * Switch to a specific Fragment.
     *
     * @param fragmentManager The Fragment Manager to assign this transaction to.
     * @param newFragment     The new Fragment to display.
     * @param addToBackstack  Whether to add this Fragment to the backstack.
     */
    public static void switchContent(FragmentManager fragmentManager, Fragment newFragment, boolean addToBackstack) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (addToBackstack) {
            // The entry is named after the fragment class, which is what isFragmentInBackstack
            // matches against.
            ft.addToBackStack(newFragment.getClass().getName());
        }
        ft.replace(CONTAINER_ID, newFragment);
        // commit is asynchronous. Until the transaction executes, getCurrentFragment may still
        // return the previous fragment.
        ft.commit();
    }


    /* **********************************************************************
     * UPDATE FORM FRAGMENT
     * ********************************************************************** */
    public static void updateFormFragment(FragmentManager fragmentManager, Ticket pTicket) {
        // Defaults to saving.
        updateFormFragment(fragmentManager, pTicket, true);
    }


    public static void updateFormFragment(FragmentManager fragmentManager, Ticket pTicket, boolean pSave) {
        // This and the two methods below do nothing unless a TicketFormFragment is the fragment
        // shown.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
        if (currentFragment instanceof TicketFormFragment) {
            ((TicketFormFragment)currentFragment).setTicket(pTicket, pSave);
        }
    }


    /* **********************************************************************
     * UPDATE STATION FORM FRAGMENT
     * ********************************************************************** */

    public static void updateStationFormFragment(FragmentManager fragmentManager, Ticket pTicket) {
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
        if (currentFragment instanceof TicketFormFragment) {
            ((TicketFormFragment)currentFragment).updateStation(pTicket);
        }
    }


    /* **********************************************************************
     * INITIALIZES STATION FORM FRAGMENT LOADER
     * ********************************************************************** */

    public static void updateStationFormFragmentLoader(FragmentManager fragmentManager, boolean pKill) {
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
        if (currentFragment instanceof TicketFormFragment) {
            ((TicketFormFragment)currentFragment).updateStationLoader(pKill);
        }
    }
}
