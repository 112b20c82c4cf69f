/*
 * A posted event that carries a success or failure status. EducationFragment reloads its first
 * article page on success.
 */
package com.sellarel.doctor.team.education.event;

public class ArticleEvent {

    private ResultStatus result;

    public ArticleEvent(ResultStatus result) {
        this.result = result;
    }

    public ResultStatus getResult() {
        return result;
    }

    public enum ResultStatus {
        Successfully, Failure
    }
}
