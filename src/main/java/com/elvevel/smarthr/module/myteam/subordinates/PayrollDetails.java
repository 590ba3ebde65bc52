/*
 * Holds sixteen integer payroll and attendance tallies for one record, each a private int with a
 * plain getter and setter and no other logic. Nothing links the fields: no total is derived and no
 * field is checked against another, so a caller that needs sums or limits must work them out
 * itself.
 */
package com.elvevel.smarthr.module.myteam.subordinates;

public class PayrollDetails {
    /**
     * Every field is a primitive int, so one that is never set reads as 0 rather than null, and a
     * reader can't tell a real zero from an absent value.
     */
    private int regularworkhours;
    private int regularot;
    private int regularotnightdifferential;
    private int regularrestdayot;
    private int restdayotnightdifferentail;
    private int regularholiday;
    private int specialnonworkingholiday;
    private int regularholidaynightdifferential;
    private int specialnonworkingholidaynightdifferential;
    private int officialbusiness;
    private int vacationleave;
    private int sickleave;
    private int maternityleave;
    private int paternityleave;
    private int bereavementleave;
    private int lates;

    /**
     * Getters return the stored int directly; the class keeps no computed or cached state.
     */
    public int getRegularworkhours() {
        return regularworkhours;
    }

    /**
     * Setters store the argument as given, with no range check, so negative values are accepted.
     */
    public void setRegularworkhours(int regularworkhours) {
        this.regularworkhours = regularworkhours;
    }

    public int getRegularot() {
        return regularot;
    }

    public void setRegularot(int regularot) {
        this.regularot = regularot;
    }

    public int getRegularotnightdifferential() {
        return regularotnightdifferential;
    }

    public void setRegularotnightdifferential(int regularotnightdifferential) {
        this.regularotnightdifferential = regularotnightdifferential;
    }

    public int getRegularrestdayot() {
        return regularrestdayot;
    }

    public void setRegularrestdayot(int regularrestdayot) {
        this.regularrestdayot = regularrestdayot;
    }

    public int getRestdayotnightdifferentail() {
        return restdayotnightdifferentail;
    }

    public void setRestdayotnightdifferentail(int restdayotnightdifferentail) {
        this.restdayotnightdifferentail = restdayotnightdifferentail;
    }

    public int getRegularholiday() {
        return regularholiday;
    }

    public void setRegularholiday(int regularholiday) {
        this.regularholiday = regularholiday;
    }

    public int getSpecialnonworkingholiday() {
        return specialnonworkingholiday;
    }

    public void setSpecialnonworkingholiday(int specialnonworkingholiday) {
        this.specialnonworkingholiday = specialnonworkingholiday;
    }

    public int getRegularholidaynightdifferential() {
        return regularholidaynightdifferential;
    }

    public void setRegularholidaynightdifferential(int regularholidaynightdifferential) {
        this.regularholidaynightdifferential = regularholidaynightdifferential;
    }

    public int getSpecialnonworkingholidaynightdifferential() {
        return specialnonworkingholidaynightdifferential;
    }

    public void setSpecialnonworkingholidaynightdifferential(int specialnonworkingholidaynightdifferential) {
        this.specialnonworkingholidaynightdifferential = specialnonworkingholidaynightdifferential;
    }

    public int getOfficialbusiness() {
        return officialbusiness;
    }

    public void setOfficialbusiness(int officialbusiness) {
        this.officialbusiness = officialbusiness;
    }

    public int getVacationleave() {
        return vacationleave;
    }

    public void setVacationleave(int vacationleave) {
        this.vacationleave = vacationleave;
    }

    public int getSickleave() {
        return sickleave;
    }

    public void setSickleave(int sickleave) {
        this.sickleave = sickleave;
    }

    public int getMaternityleave() {
        return maternityleave;
    }

    public void setMaternityleave(int maternityleave) {
        this.maternityleave = maternityleave;
    }

    public int getPaternityleave() {
        return paternityleave;
    }

    public void setPaternityleave(int paternityleave) {
        this.paternityleave = paternityleave;
    }

    public int getBereavementleave() {
        return bereavementleave;
    }

    public void setBereavementleave(int bereavementleave) {
        this.bereavementleave = bereavementleave;
    }

    public int getLates() {
        return lates;
    }

    /**
     * Like every setter here, it overwrites only its own field and touches no other.
     */
    public void setLates(int lates) {
        this.lates = lates;
    }
}
