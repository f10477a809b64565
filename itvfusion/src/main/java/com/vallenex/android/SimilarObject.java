package com.vallenex.android;

import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The titles similar to one (a stripe on the details screen), asked of the server by the title's
 * type and content id in one page.
 */
public class SimilarObject extends ItvParentObject {

    private final ItvObjectType contentType;
    private final String contentId;

    public SimilarObject(ItvObjectType contentType, String contentId) {
        super(ItvObjectType.CATEGORY);
        this.contentType = contentType;
        this.contentId = contentId;
    }

    @Override
    protected PagerPromise.PageFactory<List<CommonInfo>> makePagerFactory() {
        return new PagerPromise.CategoryPageFactory(ItvSession.getInstance(), this) {
            @Override
            public List<CommonInfo> getPage(int pageNumber, int pageSize, List<CommonInfo> content) throws Exception {
                if (pageNumber > 0) {
                    return new ArrayList<>();
                }
                return session.getEdgeManager().getSimilarTitles(contentType, contentId, getFilterRestricted());
            }
        };
    }
}
