/*
 * Plain data holder for one reward: two int identifiers (snum and id), a goal count, done and
 * dflag strings, and the reward's name, description and image path. Each value is a public field
 * and also has a getter and setter with no logic.
 */
package kr.co.cysara.www.praise_card;

public class User_Reward {
    public int snum;
    public int id;
    public int goals;
    public String done;
    public String dflag;
    public String reward_name;
    public String reward_description;
    public String reward_image;

    /**
     * Stores each value as given, with no checks, so any string may be null.
     */
    public User_Reward(int snum, int id, int goals, String done, String dflag, String reward_name, String reward_description, String reward_image) {
        this.snum = snum;
        this.id = id;
        this.goals = goals;
        this.done = done;
        this.dflag = dflag;
        this.reward_name = reward_name;
        this.reward_description = reward_description;
        this.reward_image = reward_image;
    }

    /**
     * The empty constructor leaves the ints at 0 and the strings null, to be filled through the
     * setters or fields.
     */
    public User_Reward() {
    }

    public int getSnum() {
        return snum;
    }

    public int getId() {
        return id;
    }

    public int getGoals() {
        return goals;
    }

    public String getDone() {
        return done;
    }

    public String getDflag() {
        return dflag;
    }

    public String getReward_name() {
        return reward_name;
    }

    public String getReward_description() {
        return reward_description;
    }

    public String getReward_image() {
        return reward_image;
    }

    public void setSnum(int snum) {
        this.snum = snum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public void setDflag(String dflag) {
        this.dflag = dflag;
    }

    public void setReward_name(String reward_name) {
        this.reward_name = reward_name;
    }

    public void setReward_description(String reward_description) {
        this.reward_description = reward_description;
    }

    public void setReward_image(String reward_image) {
        this.reward_image = reward_image;
    }
}
