/*
 * Replaces the loosely specified stations of a ConnectionRequest with resolved ones before the
 * request is started. refine picks the stations by request mode and passes each to refineStation.
 * That method resolves a station through StationResolver and StationMatcher. When no single match
 * exists, it shows a StationChoiceView and stops. The user's pick then arrives through
 * onStationChosen, which writes it into the request, updates the selector and queues a
 * RefinedRequestRunnable on the UI thread.
 */
package de.talnolor.android;

import de.talnolor.android.ui.screen.StationSelector;
import de.talnolor.j2me.ConnectionRequest;
import de.talnolor.j2me.Talnolor;
import de.talnolor.j2me.RequestScreen;
import de.talnolor.j2me.Station;
import de.talnolor.j2me.StationChoiceListener;
import de.talnolor.j2me.StationChoiceView;
import de.talnolor.j2me.StationHistory;
import de.talnolor.j2me.StationResolver;
import de.talnolor.j2me.StationScreen;

import java.util.ArrayList;
import java.util.Vector;

public class RequestRefiner
  implements StationChoiceListener
{
  /**
   * Kind codes passed to refineStation, notifySelector and onStationChosen. Station-list entries
   * use 10 plus their index instead.
   */
  public static final int STARTSTATION = 1;
  public static final int TARGETSTATION = 2;
  public static final int VIASTATION = 7;
  private ConnectionRequest request;
  private StationSelector selector;
  
  public RequestRefiner(ConnectionRequest request, StationSelector selector)
  {
    this.request = request;
    this.selector = selector;
  }
  
  /**
   * Returns true when refinement stopped early, because the resolver gave null or a choice view is
   * waiting for the user. Returns false once every station is settled. Stations settled before the
   * stop have already been written into the request.
   */
  public boolean refine()
  {
    if (this.request.getMode() == 0)
    {
      Station start = refineStation(this.request.getStart(), 1);
      if (start == null) {
        return true;
      }
      this.request.setStart(start);
    }
    else if (this.request.getMode() == 2)
    {
      ArrayList list = this.request.getStationList();
      if (list != null)
      {
        for (int i = 0; i < list.size(); i++)
        {
          Station original = (Station)list.get(i);
          // list entries are identified by their index plus 10
          Station refined = refineStation(original, i + 10);
          if (refined == null) {
            return true;
          }
          // Keeps the original entry's extra value on the station that replaces it.
          refined.setExtra(original.getExtra());
          list.set(i, refined);
        }
      }
    }
    // Target and via are refined in every mode except 1. Via is refined only if one is set.
    if (this.request.getMode() != 1)
    {
      Station target = refineStation(this.request.getTarget(), 2);
      if (target == null) {
        return true;
      }
      this.request.setTarget(target);
      if (this.request.getVia() != null)
      {
        Station via = refineStation(this.request.getVia(), 7);
        if (via == null) {
          return true;
        }
        this.request.setVia(via);
      }
    }
    return false;
  }
  
  private Station refineStation(Station station, int kind)
  {
    // A type-98 station counts as changed even if the resolver returns it unchanged, so it still
    // goes into history and to the selector.
    int changed = 0;
    if (station.getType() == 98) {
      changed = 1;
    }
    Station resolved = StationResolver.resolve(station, this.selector, this, kind);
    if (resolved == null)
    {
      resolved = null;
    }
    else
    {
      if (resolved.needsResolving())
      {
        Vector candidates = StationMatcher.findMatches(resolved, kind);
        // Zero candidates and several candidates both go to the user. Only exactly one candidate
        // is taken automatically. For example, three matches show the view, return null and make
        // refine return true.
        if (candidates.size() != 1)
        {
          // let the user pick; the choice comes back through onStationChosen
          StationChoiceView choiceView = new StationChoiceView(resolved, this, kind, this.selector);
          choiceView.setCandidates(candidates);
          Talnolor.showView(choiceView, null, 7);
          return null;
        }
        resolved = (Station)candidates.firstElement();
        changed = 1;
      }
      if (changed != 0)
      {
        StationHistory.add(resolved);
        notifySelector(resolved, kind);
      }
    }
    return resolved;
  }
  
  private void notifySelector(Station station, int kind)
  {
    switch (kind)
    {
    // For kind 1, a RequestScreen receives the station in slot 1, while a StationScreen receives
    // it in slot 2.
    case 1: 
      if (this.selector instanceof RequestScreen)
      {
        try
        {
          ((RequestScreen)this.selector).setStation(station, 1);
          break;
        }
        catch (ClassCastException e)
        {
          break;
        }
      }
      if (this.selector instanceof StationScreen)
      {
        try
        {
          ((StationScreen)this.selector).setStation(station, 2);
        }
        catch (ClassCastException e) {}
      }
      break;
    case 2: 
      if (this.selector instanceof RequestScreen)
      {
        try
        {
          ((RequestScreen)this.selector).setStation(station, 2);
        }
        catch (ClassCastException e) {}
      }
      break;
    case 7: 
      if (this.selector instanceof RequestScreen)
      {
        try
        {
          ((RequestScreen)this.selector).setStation(station, 7);
        }
        catch (ClassCastException e) {}
      }
      break;
    default: 
      break;
    }
  }
  
  @Override
  public void onStationChosen(Station station, int kind)
  {
    StationHistory.add(station);
    // Kinds outside 1, 2 and 7 are treated as list entries. For example, kind 12 replaces index 2
    // of the station list.
    switch (kind)
    {
    case 1: 
      this.request.setStart(station);
      break;
    case 2: 
      this.request.setTarget(station);
      break;
    case 7: 
      this.request.setVia(station);
      break;
    default: 
      setViaStation(kind - 10, station);
      break;
    }
    notifySelector(station, kind);
    // Continuation is queued on the UI thread, because this callback may arrive from elsewhere.
    Talnolor.instance.runOnUiThread(new RefinedRequestRunnable(this));
  }
  
  private void setViaStation(int index, Station station)
  {
    ArrayList list = this.request.getStationList();
    // With no station list, the chosen station is only added to history and passed to the
    // selector, not stored in the request.
    if (list != null)
    {
      station.setExtra(((Station)list.get(index)).getExtra());
      list.set(index, station);
    }
  }
  
  final void startRequest()
  {
    Talnolor.startRequest(this.request, this.selector);
  }
  
  public boolean hasAmbiguousStations()
  {
    // Picks stations by mode in the same way as refine. A station is ambiguous if it needs
    // resolving or has type 98.
    if (this.request.getMode() == 0)
    {
      if (isAmbiguous(this.request.getStart())) {
        return true;
      }
    }
    else if (this.request.getMode() == 2)
    {
      ArrayList list = this.request.getStationList();
      if (list != null)
      {
        for (int i = 0; i < list.size(); i++) {
          if (isAmbiguous((Station)list.get(i))) {
            return true;
          }
        }
      }
    }
    // Target and via are checked in every mode, including mode 1. A null via counts as not
    // ambiguous.
    return (isAmbiguous(this.request.getTarget())) || (isAmbiguous(this.request.getVia()));
  }
  
  private boolean isAmbiguous(Station station)
  {
    return (station != null) && ((station.needsResolving()) || (station.getType() == 98));
  }
  
  public boolean refineInBackground()
  {
    boolean started;
    // Launches a RefineTask only when some station is ambiguous, and reports whether it did.
    if (hasAmbiguousStations())
    {
      new RefineTask(this).execute(new Void[0]);
      started = true;
    }
    else
    {
      started = false;
    }
    return started;
  }
}
