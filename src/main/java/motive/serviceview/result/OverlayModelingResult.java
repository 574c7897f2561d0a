/*
 * Holds the output of one overlay modeling run: ordered lists of results, actions, constraints and
 * errors, plus a creation date, a type string and a numeric id. Each list is filled by its add
 * method or replaced wholesale by its setter, and is returned as a new array copy. Queries filter
 * these lists: results by name, errors by stage, and actions with no related result name. An
 * OverlayResult also keeps its own actions, which removeResultRelatedAction reaches through the
 * result rather than through this object's lists. equals and hashCode cover every field, and
 * toString prints results, actions with their parameters, and errors in insertion order.
 */
package motive.serviceview.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 *         此类提供了代表新的OverlayModeling模式的方法
 *
 */
public class OverlayModelingResult implements Serializable {


    /**
     * Fixed so serialized instances keep the same stream identifier when the class is recompiled.
     */
    private static final long serialVersionUID = 5157614393190510701L;
    //Application Level
    private List overlayResults;        //OverlayResult对象列表
    private List overlayActions;        //OverlayAction对象列表
    private List overlayConstraints;    //OverlayConstraint对象列表
    private List overlayErrors;            //OverlayError对象列表
    private Date creationDate;            //OverlayModelingResult的创建日期
    /**
     * Null until setOverlayType is called; no constructor sets it.
     */
    private String overlayType;
    /**
     * Starts at 0 and changes only through setId; it takes part in equals and hashCode.
     */
    private long id = 0;                //OverlayModelingResult的Id


    /**
     * 构造函数
     */
    public OverlayModelingResult() {
        // Delegates with a null date, which the other constructor replaces with the current time.
        this(null);
    }


    /**
     * Constructor:
     * 构造函数:
     *
     * @param creationDate
     */
    public OverlayModelingResult(Date creationDate) {
        //初始化必要的属性
        this.creationDate = creationDate;
        // Defaulting here means creationDate is never null after construction, since nothing else
        // assigns it; objects built at different moments then differ in equals and hashCode.
        if (this.creationDate == null) {
            this.creationDate = new Date();
        }
        // All four lists start empty rather than null, so add methods and getters work
        // immediately.
        overlayResults = new ArrayList();
        overlayActions = new ArrayList();
        overlayConstraints = new ArrayList();
        overlayErrors = new ArrayList();
    }

    /**
     * 向List中添加一个OverlayResult
     *
     * @param aOverlayResult
     */
    public void addOverlayResult(OverlayResult aOverlayResult) {
        overlayResults.add(aOverlayResult);
    }

    /**
     * overlayResults ---- The OverlayResult Array list
     */
    public OverlayResult[] getOverlayResults() {
        // Returns a new array, so changes to it leave the list alone, though the OverlayResult
        // objects are shared.
        return (OverlayResult[]) overlayResults.toArray(new OverlayResult[overlayResults.size()]);
    }

    public void setOverlayResults(OverlayResult[] overlayResults) {
        //首先清空当前overlayResults
        this.overlayResults.clear();
        // The list is already cleared here, so a null array throws NullPointerException after the
        // old results are gone.
        for (int i = 0; i < overlayResults.length; i++) {
            addOverlayResult(overlayResults[i]);
        }
    }

    /**
     * 通过OverlayResult的name属性来获得对应的OverlayResult
     *
     * @param name
     * @return null为没找到对应的OverlayResult
     */
    public OverlayResult getOverlayResultByName(String name) {
        // Null, empty and whitespace-only names match nothing; other names are compared exactly,
        // without trimming, so " a" will not find "a".
        if (name == null || name.trim().equals("")) {
            return null;
        }
        Iterator iter = overlayResults.iterator();
        while (iter.hasNext()) {
            OverlayResult ovRes = (OverlayResult) iter.next();
            // Calling equals on the argument means entries with a null name never match; with
            // duplicate names the earliest added wins.
            if (name.equals(ovRes.getName())) {
                return ovRes;
            }
        }
        return null;
    }

    /**
     * 向overlayActions中添加当前的OverlayAction
     *
     * @param aOverlayAction
     */
    public void addOverlayAction(OverlayAction aOverlayAction) {
        overlayActions.add(aOverlayAction);
    }

    /**
     * overlayActions ---- The OverAction Array list
     */
    public OverlayAction[] getOverlayActions() {
        return (OverlayAction[]) overlayActions.toArray(new OverlayAction[overlayActions.size()]);
    }

    public void setOverlayActions(OverlayAction[] overlayActions) {
        //首先清空现有overlayActions
        this.overlayActions.clear();
        // Unlike the other setters, a null array is accepted here and just leaves the action list
        // empty.
        if (overlayActions != null) {
            for (int i = 0; i < overlayActions.length; i++) {
                addOverlayAction(overlayActions[i]);
            }
        }
    }

    /**
     * 向List中添加一个OverlayConstraint
     *
     * @param aOverlayConstraint
     */
    public void addOverlayConstraint(OverlayConstraint aOverlayConstraint) {
        overlayConstraints.add(aOverlayConstraint);
    }

    /**
     * overlayConstraints属性
     * The OverlayConstraint Array list
     */
    public OverlayConstraint[] getOverlayConstraints() {
        return (OverlayConstraint[]) overlayConstraints.toArray(new OverlayConstraint[overlayConstraints.size()]);
    }

    public void setOverlayConstraints(OverlayConstraint[] overlayConstraints) {
        //首先清空当前列表
        this.overlayConstraints.clear();
        // A null array throws NullPointerException after the constraints are cleared.
        for (int i = 0; i < overlayConstraints.length; i++) {
            addOverlayConstraint(overlayConstraints[i]);
        }

    }

    /**
     * 向List中添加一个OverlayError
     *
     * @param aOverlayError
     */
    public void addOverlayError(OverlayError aOverlayError) {
        overlayErrors.add(aOverlayError);
    }

    /**
     * overlayErrors属性
     * The OverlayError Array list
     */
    public OverlayError[] getOverlayErrors() {
        return (OverlayError[]) overlayErrors.toArray(new OverlayError[overlayErrors.size()]);
    }

    public void setOverlayErrors(OverlayError[] overlayErrors) {
        //首先清空当前列表
        this.overlayErrors.clear();
        // Same replacement rule as the other setters; passing null fails after the clear.
        for (int i = 0; i < overlayErrors.length; i++) {
            addOverlayError(overlayErrors[i]);
        }
    }

    /**
     * 返回所有管理错误状态的字符串数组
     */
    public String[] getErrorStages() {
        // Delegates to a static list on OverlayError, so the answer does not depend on which
        // errors this object holds.
        return OverlayError.getManagedErrorStages();
    }

    /**
     * 通过指定的错误阶段返回对应的错误
     *
     * @param errorStage
     * @return
     */
    public OverlayError[] getOverlayErrors(String errorStage) {
        ArrayList errorsInSpecifiedStage = new ArrayList();
        // A null stage returns an empty array rather than null; matching is exact string equality
        // on each error's stage, and matches keep their insertion order.
        if (errorStage != null && overlayErrors != null && overlayErrors.size() > 0) {
            Iterator iter = overlayErrors.iterator();
            while (iter.hasNext()) {
                OverlayError error = (OverlayError) iter.next();
                if (errorStage.equals(error.getErrorStage())) {
                    errorsInSpecifiedStage.add(error);
                }
            }
        }
        return (OverlayError[]) errorsInSpecifiedStage.toArray(new OverlayError[errorsInSpecifiedStage.size()]);
    }

    /**
     * 查找OverlayActions中不是作为OverlayResults属性来呈现的所有的OverlayAction
     * 即从所有的OverlayAction中找出OverlayAction的relatedResultName为null的OverlayAction对象
     */
    public OverlayAction[] getResultsIndependentOverlayActions() {
        List independentActions = new ArrayList();
        Iterator iter = overlayActions.iterator();
        while (iter.hasNext()) {
            OverlayAction action = (OverlayAction) iter.next();
            // Only a null related name counts as independent; an empty string still marks the
            // action as tied to a result.
            if (action.getRelatedResultName() == null) {
                independentActions.add(action);
            }
        }
        return (OverlayAction[]) independentActions.toArray(new OverlayAction[independentActions.size()]);
    }

    /*     Delete Methods        */

    /**
     * 从Application覆盖的所有的actions中移除指定的action
     *
     * @param overlayAction
     */
    public void removeOverlayAction(OverlayAction overlayAction) {
        // List.remove removes just the first element equal to the argument and does nothing if
        // none matches.
        overlayActions.remove(overlayAction);
    }

    /**
     * 从指定的result中移除指定的Action.
     *
     * @param action
     * @param result
     */
    public void removeResultRelatedAction(OverlayAction action, OverlayResult result) {
        // Works only on the given result's own actions; this object's overlayActions list is left
        // as it is, and a null result throws NullPointerException.
        result.removeAction(action);
    }

    /**
     * creationDate属性
     */
    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * overlayType property
     */
    public String getOverlayType() {
        return overlayType;
    }

    public void setOverlayType(String overlayType) {
        this.overlayType = overlayType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        StringBuffer strResult = new StringBuffer();

        // Header line first, then one block per result, per action and per error, each list in
        // insertion order.
        strResult.append("Id: " + this.getId() + " OverlayType: "
                + this.getOverlayType() + "\n");

        //打印每个结果
        Iterator iter = overlayResults.iterator();
        while (iter.hasNext()) {
            OverlayResult overlayResult = (OverlayResult) iter.next();
            strResult.append("OverlayResult: " + overlayResult.getName() + "\n");
            strResult.append("\t value: " + overlayResult.getValue() + "\n\n");
        }

        //打印OverlayActions的内容
        Iterator iter1 = overlayActions.iterator();
        while (iter1.hasNext()) {
            OverlayAction overlayAction = (OverlayAction) iter1.next();
            strResult.append("OverlayAction: " + overlayAction.getName() + "\n");
            strResult.append("\t description: " + overlayAction.getDescription() + "\n");
            strResult.append("\t type: " + overlayAction.getType() + "\n");
            strResult.append("\t relatedResultName: " + overlayAction.getRelatedResultName() + "\n");
            strResult.append("\t category: " + overlayAction.getCategory() + "\n\n");
            //打印ActionParameter
            ActionParameter[] actionParams = overlayAction.getParameters();
            for (int i = 0; i < actionParams.length; i++) {
                ActionParameter ap = actionParams[i];
                strResult.append("\t ActionParameter: " + ap.getName() + "\n");
                strResult.append("\t\t value: " + ap.getValue() + "\n");
            }
            strResult.append("\n");
        }

        //打印OverlayErrors
        Iterator iter2 = overlayErrors.iterator();
        while (iter2.hasNext()) {
            OverlayError overlayError = (OverlayError) iter2.next();
            // Errors are labelled as component name, a dot, then element name.
            strResult.append("OverlayError: " + overlayError.getComponentName()
                    + "." + overlayError.getElementName() + "\n");
            strResult.append("\t type: " + overlayError.getErrorType() + "\n");
            strResult.append("\t message: " + overlayError.getErrorMessage() + "\n");
            strResult.append("\t errorStage: " + overlayError.getErrorStage() + "\n");
            strResult.append("\t elementState: " + overlayError.getElementState() + "\n\n");
        }

        return strResult.toString();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((creationDate == null) ? 0 : creationDate.hashCode());
        // Folds the 64-bit id into 32 bits by XOR of its halves; for id 4294967298 (0x100000002),
        // 0x100000002 ^ 1 = 0x100000003, and the int cast keeps 3.
        result = prime * result + (int) (id ^ (id >>> 32));
        // List hashes depend on element order, matching the order-sensitive list equals below.
        result = prime * result + ((overlayActions == null) ? 0 : overlayActions.hashCode());
        result = prime * result + ((overlayConstraints == null) ? 0 : overlayConstraints.hashCode());
        result = prime * result + ((overlayErrors == null) ? 0 : overlayErrors.hashCode());
        result = prime * result + ((overlayResults == null) ? 0 : overlayResults.hashCode());
        result = prime * result + ((overlayType == null) ? 0 : overlayType.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses instanceof rather than a class check, so a subclass instance can compare equal to a
        // plain one.
        if (!(obj instanceof OverlayModelingResult))
            return false;
        OverlayModelingResult other = (OverlayModelingResult) obj;
        if (creationDate == null) {
            if (other.creationDate != null)
                return false;
        } else if (!creationDate.equals(other.creationDate))
            return false;
        // Ids are compared directly since a long cannot be null.
        if (id != other.id)
            return false;
        if (overlayActions == null) {
            if (other.overlayActions != null)
                return false;
        } else if (!overlayActions.equals(other.overlayActions))
            return false;
        if (overlayConstraints == null) {
            if (other.overlayConstraints != null)
                return false;
        } else if (!overlayConstraints.equals(other.overlayConstraints))
            return false;
        if (overlayErrors == null) {
            if (other.overlayErrors != null)
                return false;
        } else if (!overlayErrors.equals(other.overlayErrors))
            return false;
        // Lists are equal only with the same elements in the same order, judged by each element's
        // equals.
        if (overlayResults == null) {
            if (other.overlayResults != null)
                return false;
        } else if (!overlayResults.equals(other.overlayResults))
            return false;
        if (overlayType == null) {
            if (other.overlayType != null)
                return false;
        } else if (!overlayType.equals(other.overlayType))
            return false;
        // Reaching here means every one of the seven fields matched.
        return true;
    }

}
