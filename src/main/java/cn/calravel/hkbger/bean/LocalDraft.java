/*
 * Wraps a list of DraftConfig, keeping the caller's list reference rather than a copy.
 */
package cn.calravel.hkbger.bean;

import java.util.List;

public class LocalDraft {

    public List<DraftConfig> drafts;

    public LocalDraft(List<DraftConfig> drafts) {
        this.drafts = drafts;
    }
}
