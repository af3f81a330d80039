/*
 * Questionnaire offer read by field name: an availability flag, a bcoin reward amount and the
 * questionnaire URL, all printed by toString.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class QuestionInvestInfo implements Serializable {
    public int can_answer_questionnaire;
    public int answer_bcoin;
    public String questionnaire_url;

    @Override
    public String toString() {
        return "{" +
                "can_answer_questionnaire=" + can_answer_questionnaire +
                ", answer_bcoin=" + answer_bcoin +
                ", questionnaire_url='" + questionnaire_url + '\'' +
                '}';
    }
}
