/*
 * Immutable holder for one topics string, set by the constructor and read back through the getter.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction;

public class TopicList {

    private final String topics;

    public TopicList(String topics) {
        this.topics = topics;
    }

    public String getTopics() {
        return topics;
    }

}
