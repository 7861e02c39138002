/*
 * setmData only stores the value; observers hear it only when notifyObservers runs, and each one
 * gets the current mData.
 */
package kit.ui.core.observe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One value and the observers that notifyObservers tells it to.
 */
public class Observable<T> {
  public interface Observer<T> {
    void onChanged(T data);
  }

  /**
   * Copy-on-write, so an observer may add or remove observers while being notified; that pass
   * keeps using the old list.
   */
  private final List<Observer<? super T>> observers = new CopyOnWriteArrayList<>();
  private T mData;

  public T getmData() {
    return mData;
  }

  public void setmData(T data) {
    mData = data;
  }

  /**
   * Duplicates are kept, so an observer added twice hears each notification twice.
   */
  public void addObserver(Observer<? super T> observer) {
    observers.add(observer);
  }

  public void removeObserver(Observer<? super T> observer) {
    observers.remove(observer);
  }

  public void notifyObservers() {
    for (Observer<? super T> observer : observers) {
      observer.onChanged(mData);
    }
  }
}
