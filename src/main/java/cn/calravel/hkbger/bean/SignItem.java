/*
 * Holds four flags for one sign-in day: whether it is in the current month, two separate sign-in
 * marks, and whether it is today.
 */
package cn.calravel.hkbger.bean;

public class SignItem {

    public boolean isCurrentMonth;
    public boolean isSignInOne;
    public boolean isSignInTwo;
    public boolean isToday;

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public boolean isSignInOne() {
        return isSignInOne;
    }

    public void setSignInOne(boolean signInOne) {
        isSignInOne = signInOne;
    }

    public boolean isSignInTwo() {
        return isSignInTwo;
    }

    public void setSignInTwo(boolean signInTwo) {
        isSignInTwo = signInTwo;
    }

    public boolean isToday() {
        return isToday;
    }

    /**
     * Writes isToday, the flag that isToday() reads.
     */
    public void setWeatherToday(boolean today) {
        isToday = today;
    }

}
