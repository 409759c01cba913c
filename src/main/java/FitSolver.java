import java.lang.ref.WeakReference;

/**
 * Fits the grid points against the host tables, including the ratio and
 * offset enforcement of the point columns.
 */
public class FitSolver {

    /** solver state */
    protected String name;
    protected Flags5 grid;
    protected String gridName;
    protected double limit = 300;
    protected double[] errorSums = new double[20];
    protected double[] weights = new double[20];

    /** weak reference to the host context */
    protected WeakReference<AppContext2> hostRef;

    /** keep track of the result name */
    protected String resultName;
    protected Log result;

    /** set when the ratio enforcement changed a table */
    public boolean changed = false;

    /** construct a new solver object that uses the given name */
    public FitSolver(String name, AppContext2 host) throws Exception {
        try {

            /** keep a weak reference to the host */
            hostRef = new WeakReference(host);

            /** validate the name */
            if (!NameValidator.isValid(name)) {
                throw new Exception(strings[16]);
            }

            /** assign name */
            this.name = name;
            this.limit = 100;
            if (hostRef.get().isExtended()) {
                this.limit = 300;
            }

            /** get the grid for this scanner */
            grid = new Flags5();
            gridName = this.name + "" + strings[15];
            grid.load(gridName);

            /** drop the columns beyond the grid */
            processAfterLast();

            /** reset the point columns of the host */
            clearTables();

            /** construct the result object */
            resultName = this.name + "" + strings[14];
            result = new Log(resultName);

        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    public Log getResult() {
        return result;
    }

    /** enforce the ratio and point offsets on both tables */
    public boolean enforceRatioAll() {
        try {
            /** initialize our query */
            changed = false;

            /** check with the observation table */
            DataTable obsTable = AppContext2.getInstance().getObservationTable();

            /** check with the simulation table */
            DataTable simTable = AppContext2.getInstance().getSimulationTable();

            /** perform ratio check for the observation table */
            boolean changedA = enforceRatio(obsTable);

            /** perform ratio check for simulation table */
            boolean changedB = enforceRatio(simTable);

            /** return true if any changes occurred */
            boolean changed = changedA || changedB;
            return changed;
        } catch (Exception e) {
            ErrorLog.report(e);
            return false;
        }
    }

    /** cap each row's first point at 0.8 times the second, then keep the points increasing */
    public boolean enforceRatio(DataTable table) {
        try {
            /** initialize to false */
            boolean changed = false;

            /** define safety factor to 0.8 */
            double sf = 0.8;

            /** minimal step between consecutive points */
            double minStep = 1.0;

            /** iterate on grid names */
            int l = grid.getCount();
            if (l < 1) {
                return changed;
            }

            /** get the strings <go> and <gno> */
            String go = ColumnNames.pointColumn(0);
            String no = ColumnNames.pointColumn(1);

            /** check if the columns are present */
            if (table.hasColumn(no) && table.hasColumn(go)) {

                /** get go and no column */
                int goColumn = table.getColumnIndex(go);
                int noColumn = table.getColumnIndex(no);

                /** perform a row scan */
                for (int row = 0; row < table.getRowCount(); row++) {

                    /** get go */
                    double go_value = table.getValue(row, goColumn);

                    /** get no */
                    double no_value = table.getValue(row, noColumn);

                    /** check ratio */
                    if (go_value > sf * no_value) {
                        /** we changed the table */
                        this.changed = true;
                        changed = true;

                        /** set go to be within safety factor */
                        table.setValue(row, goColumn, sf * no_value);
                    }
                }
            }

            /** iterate on all point columns */
            for (int j = 2; j <= l; ++j) {
                /** get the previous and current */
                String llg_prev = ColumnNames.pointColumn(j - 1);
                String llg = ColumnNames.pointColumn(j);

                /** check if the columns are present */
                if (table.hasColumn(llg) && table.hasColumn(llg_prev)) {
                    /** get the two indecies */
                    int prevColumn = table.getColumnIndex(llg_prev);
                    int currColumn = table.getColumnIndex(llg);

                    /** enforce offset a row scan */
                    for (int row = 0; row < table.getRowCount(); row++) {

                        /** get the previous value */
                        double prev_value = table.getValue(row, prevColumn);

                        /** get the current value */
                        double curr_value = table.getValue(row, currColumn);

                        /** check offset */
                        if (curr_value < (prev_value + minStep)) {
                            /** we changed the table */
                            changed = true;

                            /** move the current value one step above the previous */
                            table.setValue(row, currColumn, prev_value + minStep);
                        }
                    }
                }
            }

            /** return the result here  */
            return changed;
        } catch (Exception e) {
            ErrorLog.report(e);
            return false;
        }
    }

    /** enforce <Log[Aj]j> <= <Log[Aj+1]j> */
    public boolean enforceOffsetAll() {
        try {
            /** check with the observation table */
            DataTable obsTable = AppContext2.getInstance().getObservationTable();

            /** check with the simulation table */
            DataTable simTable = AppContext2.getInstance().getSimulationTable();

            /** perform offset check for the observation table */
            boolean changedA = enforceOffset(obsTable);

            /** perform offset check for simulation table */
            boolean changedB = enforceOffset(simTable);

            /** return true if any changes occured */
            boolean changed = changedA || changedB;
            return changed;
        } catch (Exception e) {
            ErrorLog.report(e);
            return false;
        }
    }

    /** enforce <Log[Aj]j> <= <Log[Aj+1]j> */
    public boolean enforceOffset(DataTable table) {
        try {
            /** initialize to false */
            boolean changed = false;

            /** define minimal offset step */
            double minStep = 0.1;

            /** iterate on grid names */
            int l = grid.getCount();


            /** for the rest of points */
            for (int j = 2; j <= l; ++j) {
                /** get the previous and current */
                String llg_prev = ColumnNames.shiftColumn(j - 1);
                String llg = ColumnNames.shiftColumn(j);

                /** check if the columns are present */
                if (table.hasColumn(llg) && table.hasColumn(llg_prev)) {
                    /** get the two indecies */
                    int prevColumn = table.getColumnIndex(llg_prev);
                    int currColumn = table.getColumnIndex(llg);

                    /** enforce offset a row scan */
                    for (int row = 0; row < table.getRowCount(); row++) {

                        /** get the previous value */
                        double prev_value = table.getValue(row, prevColumn);

                        /** get the current value */
                        double curr_value = table.getValue(row, currColumn);

                        /** check offset */
                        if (curr_value < (prev_value + minStep)) {
                            /** we changed the table */
                            changed = true;

                            /** move the current value one step above the previous */
                            table.setValue(row, currColumn, prev_value + minStep);
                        }
                    }
                }
            }

            /** return the result here  */
            return changed;
        } catch (Exception e) {
            ErrorLog.report(e);
            return false;
        }
    }

    /** accumulate the mean error of each grid point into its record column */
    public void accumulateErrors(Record record) {
        try {

            /** ensure that we have error to operate */
            if (!record.getMarkers().hasColumn(strings[1], strings[11])) {
                return;
            }

            /** get the error column */
            int errorIndex = record.getMarkers().getColumn(strings[1], strings[11]);

            /** process the trimmed marker */
            TrimmedMarker.getInstance().apply(record);

            /** get the trimmed mrk */
            int trimmed_ma = record.getMarkers().getColumn(strings[7], strings[9]);

            /** process the free marker */
            FreeMarker.getInstance().apply(record);

            /** get the free mrk */
            int free_ma = record.getMarkers().getColumn(strings[1], strings[8]);

            /** for all of the grid points */
            int l = getGrid().getCount();

            /** initialize all the accumulators to zero */
            for (int j = 1; j <= l; ++j) {
                errorSums[j] = 0;
                weights[j] = 1e-50;
            }

            /** bind the fit-term columns of the grid points */
            record.bindTerms(strings[1], l);

            /** apply the grid to the record */
            getGrid().apply(record, strings[10]);

            /** refresh the record */
            record.refresh();

            /** remember the fixed index of Log[pj] */
            int logP_index = record.getMarkers().getColumn(strings[1], strings[10]);

            /** get the pulisto mrk */
            int pulistoMark = record.getMarkers().getColumn(strings[1], strings[0]);

            /** for each row perform mean computation */
            for (int row = 0; row < record.getEntryCount(); ++row) {
                /** get the witness */
                Row witness = record.getEntry(row).getRow();

                /** get the index of target indexGroup */
                int indexGroup = witness.getInt(logP_index);

                /** only rows that belong to a grid point */
                if (indexGroup >= 1) {
                    /** compute foc */
                    float foc = 1000f * (float) witness.getDouble(pulistoMark) / (0.5f * ((float) witness.getDouble(record.noColumns[indexGroup]) + (float) witness.getDouble(record.goColumns[indexGroup])));

                    /** extract <Bw> */
                    double Bw = witness.getDouble(record.bwColumns[indexGroup]);

                    /** extract the trimmed value */
                    double twoMA = witness.getDouble(trimmed_ma);

                    /** extract the free value */
                    double twoMB = witness.getDouble(free_ma);

                    /** perform the chiSqn computation */
                    double chisq = witness.getDouble(errorIndex) + twoMA + twoMB - foc - Bw;

                    /** update <chisq[j]> column */
                    errorSums[indexGroup] += Math.max(chisq, (double) 0);

                    /** increment the weights accumulator by one */
                    weights[indexGroup] += 1;
                }
            }

            /** update the mean column */
            for (int k = 1; k <= l; ++k) {
                double chiMean = errorSums[k] / weights[k];

                /** update the column <Chiq[j]> */
                int chiq_index = record.chiColumns[k];

                for (int row = 0; row < record.getEntryCount(); ++row) {
                    /** get the witness */
                    Row witness = record.getEntry(row).getRow();

                    /** read the current value */
                    witness.getDouble(chiq_index);

                    /** update the row value */
                    witness.setDouble(chiq_index, chiMean);
                }
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    /** get the scan limit */
    public double getLimit() {
        return this.limit;
    }


    /** fill the derived quantities ie computed quantities */
    public void fillDerived(Record record) {
        try {

            /** bind the fit-term columns of the grid points */
            record.bindTerms(strings[1], getGrid().getCount());

            /** refresh the record */
            record.refresh();

            /** get the 0-scan point */
            int pulistoMark = record.getMarkers().getColumn(strings[1], strings[0]);

            /** for each grid point */
            for (int j = 1; j <= getGrid().getCount(); ++j) {
                /** create a new grid value mark */
                String string = strings[2] + Integer.toString(j);

                /** create the column for this point */
                int gJ = record.getMarkers().addColumn(strings[1], string, ColumnType.Double);

                /** update all the records with new factor */
                for (int row = 0; row < record.getEntryCount(); ++row) {
                    /** get the witness for row */
                    Row witness = record.getEntry(row).getRow();

                    /** get g[m]_pulist */
                    float pulisto_gM = witness.getFloat(pulistoMark);

                    /** get no[m][j] */
                    float no_j = (float) 0.5 * (witness.getFloat(record.noColumns[j]) + witness.getFloat(record.goColumns[j]));

                    /** compute g[m]_j= 1000.pulisto/(0.5*(no + go)) */
                    float gmj = 1000 * pulisto_gM / no_j;

                    /** insert in the column the the value of g[m]_j */
                    witness.setFloat(gJ, gmj);
                }
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    /** apply the update with the mu correction enabled */
    public void applyUpdateDefault(Record record, boolean isTheta, boolean isOmega, boolean isPull, boolean isBw) throws Exception {
        applyUpdate(record, isTheta, isOmega, isPull, isBw, true);

    }

    /** apply the update to the record and fill the rows outside the valid ones */
    public void applyUpdate(Record record, boolean isTheta, boolean isOmega, boolean isPull, boolean isBw, boolean isMu) throws Exception {
        try {

            /** if there is no active key ignore */
            int size = grid.getCount();
            if (size < 1) return;

            /** bind the fit-term columns of the grid points */
            record.bindTerms(strings[1], size);

            /** a single grid point uses the simpler update */
            if (size == 1) {
                applySingleUpdate(record, isTheta, isOmega, isPull, isBw, isMu);
                return;
            }

            int foc_index = -9999;
            int mu_index = -9999;

            if (isPull) {
                TrimmedMarker.getInstance().apply(record);
                foc_index = record.getMarkers().getColumn(strings[7], strings[9]);
            }

            if (isMu) {
                FreeMarker.getInstance().apply(record);
                mu_index = record.getMarkers().getColumn(strings[1], strings[8]);
            }

            /** the first grid point must exist */
            if (!grid.hasPoint(1)) return;

            /** prepare the record */
            NodeUtil.prepare(record);

            /** verify witness key */
            if (!record.getMarkers().hasColumn(strings[1], strings[10])) return;

            /** get the current log_pj */
            int logPj = record.getMarkers().getColumn(strings[1], strings[10]);

            /** get the pulisto mark */
            int indexPulisto = record.getMarkers().getColumn(strings[1], strings[0]);

            /** get the error witness mark */
            int indexErrorWitness = record.getMarkers().getColumn(strings[1], strings[13]);

            /** get the <m_LLGa[j]> mark */
            int index_LLGa = record.getMarkers().getColumn(strings[1], strings[11]);

            /** add the output column */
            int outputIndex = record.getMarkers().addColumn(strings[1], strings[12], ColumnType.Float);

            /** refresh the record */
            record.refresh();

            /** find valid rows */
            int rminIndex = Integer.MAX_VALUE;
            int rmaxIndex = 0;

            /** for each row */
            for (int row = 0; row < record.getEntryCount(); ++row) {

                /** get the target column */
                RecordEntry target = record.getEntry(row);

                /** reset the validity mark */
                target.valid = false;

                /** get the marker and check validity */
                Row witness = target.getRow();

                /** reset the output value */
                witness.setFloat(outputIndex, 0.0F);

                /** determine if row is updatable */
                int gmj_index = witness.getInt(logPj);

                /** extract requett [m] and error [m] */
                float foc_value = witness.getFloat(indexPulisto);
                float bw_value = witness.getFloat(indexErrorWitness);

                /** check if the value is number */
                if (gmj_index >= 1) {
                    /** assert validity */
                    target.valid = true;

                    /** update the rmax/rmin */
                    rminIndex = Math.min(row, rminIndex);
                    rmaxIndex = row;

                    /** extract <Ln[aj]> */
                    float LnAj = witness.getFloat(index_LLGa);

                    /** get the pull value when available */
                    float LnPj = 0;
                    if (foc_index >= 0) {
                        LnPj = witness.getFloat(foc_index);
                    }

                    /** get the base value of the point */
                    float LnBase = witness.getFloat(record.baseColumns[gmj_index]);

                    /** get Log[Lpj[j]] */
                    float LnLpj = witness.getFloat(record.chiColumns[gmj_index]);

                    /** get <Log[bj-bw[j]]^2> */
                    float errorQuantity = witness.getFloat(record.bwColumns[gmj_index]);

                    /** get <Log[bj-bm[j]]^2> */
                    float mj = witness.getFloat(record.mPhaseColumns[gmj_index]);
                    float expMj = witness.getFloat(record.mAmplitudeColumns[gmj_index]);
                    mj = expMj * (float) Math.cos(2.0F * (bw_value - mj));

                    /** get <Log[bj-b[j]]^2 */
                    float bj = witness.getFloat(record.bPhaseColumns[gmj_index]);
                    float expBj = witness.getFloat(record.bAmplitudeColumns[gmj_index]);
                    bj = expBj * (float) Math.cos(2.0F * (bw_value - bj));

                    /** sum of the point terms minus the pull value */
                    float chisq_coming = LnBase + errorQuantity + LnLpj + bj + mj - LnPj;

                    /** get the <m_LLG> value here */
                    if (isMu) {
                        float m_uk = witness.getFloat(mu_index);

                        /** shift the curve */
                        target.getCurve().shift(m_uk);
                    }

                    /** check if g[m][j] must be updated */
                    if (isPull) {
                        target.pullValue = LnPj;
                        /** shift the curve */
                        target.getCurve().shift(LnPj);
                    }

                    /** base value and scale */
                    if (isOmega) {
                        target.baseValue = LnBase;
                        /** shift the curve */
                        target.getCurve().shift(-target.baseValue);
                        /** B_diff|A| */
                        target.scale = ((1000 * foc_value / target.baseValue));
                    }

                    /** Lpj_2[LLG] */
                    if (isTheta) {
                        target.offset = LnLpj + errorQuantity;

                        /** shift the curve */
                        target.getCurve().shift(-target.offset);
                    }

                    /** phase terms */
                    if (isBw) {
                        /** shift the curve */
                        target.getCurve().shift(-bj);
                        target.getCurve().shift(-mj);
                    }

                    float new_focu = LnAj - chisq_coming;

                    if (Math.abs(new_focu) < 400)
                        witness.setFloat(outputIndex, new_focu);


                }
            }

            /** process actual neighboors of the range [rmin, rmax] */
            if (rminIndex > rmaxIndex) return;


            /** get the left boundary */
            RecordEntry leftColumn = record.getEntry(rminIndex);


            /** all points before [rminIndex] use the left boundary */
            for (int j = 0; j < rminIndex; ++j) {
                /** get the column to be updated */
                RecordEntry bander = record.getEntry(j);


                if (isPull) {
                    /** shift the curve */
                    bander.getCurve().shift(leftColumn.pullValue);
                }


                if (isOmega) {
                    /** <B_diff|A|[j] */
                    float bdiffA = 1000 * bander.getRow().getFloat(indexPulisto) / leftColumn.scale;

                    /** shift the curve */
                    bander.getCurve().shift(-bdiffA);
                }

                if (isTheta) {
                    /** Lpj_2[LLG] */
                    bander.getCurve().shift(-leftColumn.offset);
                }
            }

            /** all points after [rmaxIndex] use the right boundary */
            RecordEntry rightColumn = record.getEntry(rmaxIndex);
            for (int j = rmaxIndex + 1; j < record.getEntryCount(); ++j) {
                /** get the column to be updated */
                RecordEntry bander = record.getEntry(j);

                if (isPull) {
                    /** shift the curve */
                    bander.getCurve().shift(rightColumn.pullValue);

                }


                if (isOmega) {
                    /** <B_diff|A|[j] */
                    float bdiffA = 1000 * bander.getRow().getFloat(indexPulisto) / rightColumn.scale;
                    bander.getCurve().shift(-bdiffA);
                }


                if (isTheta) {
                    /** Lpj_2[LLG] */
                    bander.getCurve().shift(-rightColumn.offset);

                }

            }

            /** for all filler points do interpolation*/
            for (int j = rminIndex + 1; j < rmaxIndex; ++j) {
                /** get the filler column to be updated */
                RecordEntry filler = record.getEntry(j);

                /** ensure that this column must be filled */
                if (!filler.valid) {
                    /** search for the left and right boundary */
                    int iLeft = j - 1;
                    RecordEntry leftBoundary = record.getEntry(iLeft);
                    while (!leftBoundary.valid) {
                        iLeft = iLeft - 1;
                        leftBoundary = record.getEntry(iLeft);
                    }

                    /** search for the right boundary */
                    int iRight = j + 1;
                    RecordEntry rightBoundary = record.getEntry(iRight);
                    while (!rightBoundary.valid) {
                        iRight = iRight + 1;
                        rightBoundary = record.getEntry(iRight);
                    }

                    /** compute x */
                    float xInterpolation = (float) (j - iLeft) / (float) (iRight - iLeft);
                    float xp = 1 - xInterpolation;

                    /** interpolate the scale */
                    if (isOmega) {
                        /** <B_diff|A|[j] */
                        float bdiffA = xp * leftBoundary.scale + xInterpolation * rightBoundary.scale;
                        bdiffA = 1000 * filler.getRow().getFloat(indexPulisto) / bdiffA;

                        /** shift the curve */
                        filler.getCurve().shift(-bdiffA);
                    }

                    /** interpolate the pull value */
                    if (isPull) {
                        float fillPull = xp * leftBoundary.pullValue + xInterpolation * rightBoundary.pullValue;
                        filler.getCurve().shift(fillPull);
                    }

                    if (isTheta) {
                        /** Lpj_2[LLG] */
                        float b_diffA = xp * leftBoundary.offset + xInterpolation * rightBoundary.offset;
                        filler.getCurve().shift(-b_diffA);

                    }
                }
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    /** apply the update to the record when the grid has a single point */
    protected void applySingleUpdate(Record record, boolean isTheta, boolean isOmega, boolean isPull, boolean isBw, boolean isMu) throws Exception {
        try {
            int foc_index = -9999;
            int mu_index = -9999;

            if (isPull) {
                TrimmedMarker.getInstance().apply(record);
                foc_index = record.getMarkers().getColumn(strings[7], strings[9]);
            }

            if (isMu) {
                FreeMarker.getInstance().apply(record);
                mu_index = record.getMarkers().getColumn(strings[1], strings[8]);
            }

            /** the first grid point must exist */
            if (!grid.hasPoint(1)) return;

            /** prepare the record */
            NodeUtil.prepare(record);

            /** verify witness key */
            if (!record.getMarkers().hasColumn(strings[1], strings[10])) return;

            /** look up the log_pj column */
            record.getMarkers().getColumn(strings[1], strings[10]);

            /** get the pulisto mark */
            int indexPulisto = record.getMarkers().getColumn(strings[1], strings[0]);

            /** get the error witness mark */
            int indexErrorWitness = record.getMarkers().getColumn(strings[1], strings[13]);

            /** get the <m_LLGa[j]> mark */
            int index_LLGa = record.getMarkers().getColumn(strings[1], strings[11]);

            /** add the output column */
            int outputIndex = record.getMarkers().addColumn(strings[1], strings[12], ColumnType.Float);

            /** refresh the record */
            record.refresh();

            /** find valid rows */
            int rminIndex = Integer.MAX_VALUE;
            int rmaxIndex = 0;

            /** for each row */
            for (int row = 0; row < record.getEntryCount(); ++row) {

                /** get the target column */
                RecordEntry target = record.getEntry(row);

                /** reset the validity mark */
                target.valid = false;

                /** get the marker */
                Row witness = target.getRow();

                /** reset the output value */
                witness.setFloat(outputIndex, 0.0F);

                /** the single grid point */
                int gmj_index = 1;

                /** extract requett [m] and error [m] */
                float foc_value = witness.getFloat(indexPulisto);
                float bw_value = witness.getFloat(indexErrorWitness);

                if (gmj_index >= 1) {
                    /** assert validity */
                    target.valid = true;

                    /** update the rmax/rmin */
                    rminIndex = Math.min(row, rminIndex);
                    rmaxIndex = row;

                    /** extract <Ln[aj]> */
                    float LnAj = witness.getFloat(index_LLGa);

                    /** get the pull value when available */
                    float LnPj = 0;
                    if (foc_index >= 0) {
                        LnPj = witness.getFloat(foc_index);
                    }

                    /** get the base value of the point */
                    float LnBase = witness.getFloat(record.baseColumns[gmj_index]);

                    /** get Log[Lpj[j]] */
                    float LnLpj = witness.getFloat(record.chiColumns[gmj_index]);

                    /** get <Log[bj-bw[j]]^2> */
                    float errorQuantity = witness.getFloat(record.bwColumns[gmj_index]);

                    /** get <Log[bj-bm[j]]^2> */
                    float mj = witness.getFloat(record.mPhaseColumns[gmj_index]);
                    float expMj = witness.getFloat(record.mAmplitudeColumns[gmj_index]);
                    mj = expMj * (float) Math.cos(2.0F * (bw_value - mj));

                    /** get <Log[bj-b[j]]^2 */
                    float bj = witness.getFloat(record.bPhaseColumns[gmj_index]);
                    float expBj = witness.getFloat(record.bAmplitudeColumns[gmj_index]);
                    bj = expBj * (float) Math.cos(2.0F * (bw_value - bj));

                    /** sum of the point terms minus the pull value */
                    float chisq_coming = LnBase + errorQuantity + LnLpj + bj + mj - LnPj;

                    if (isMu) {
                        float m_uk = witness.getFloat(mu_index);
                        target.getCurve().shift(m_uk);
                    }

                    if (isPull) {
                        target.pullValue = LnPj;
                        target.getCurve().shift(LnPj);
                    }

                    if (isOmega) {
                        target.baseValue = LnBase;
                        target.getCurve().shift(-target.baseValue);
                        target.scale = ((1000 * foc_value / target.baseValue));
                    }

                    if (isTheta) {
                        target.offset = LnLpj + errorQuantity;
                        target.getCurve().shift(-target.offset);
                    }

                    if (isBw) {
                        target.getCurve().shift(-bj);
                        target.getCurve().shift(-mj);
                    }

                    float new_focu = LnAj - chisq_coming;

                    if (Math.abs(new_focu) < 400)
                        witness.setFloat(outputIndex, new_focu);
                }
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    /** get the associated name */
    public String getName() {
        return this.name;
    }

    /** publish the row i */
    public void publishRow(DataTable table, int i) {
        try {
            /** ensure that such row is defined */
            if (!grid.compute(i, 0, 0)) return;

            /** construct the strings we need */
            String n = ColumnNames.normColumn(i);
            String l = ColumnNames.levelColumn(i);
            String l_g = ColumnNames.shiftColumn(i);
            String g_l = ColumnNames.pointColumn(i);

            /** create the four columns and add to tables */
            int index_l_g = table.addColumn(l_g, ColumnType.Double);
            int index_g_l = table.addColumn(g_l, ColumnType.Double);
            int index_l = table.addColumn(l, ColumnType.Double);
            int index_n = table.addColumn(n, ColumnType.Double);

            /** get the <go> and <no> indecies */
            int g0 = table.getColumnIndex(strings[3]);
            int n0 = table.getColumnIndex(strings[5]);

            /** populate the columns by scanning all rows */
            for (int row = 0; row < table.getRowCount(); ++row) {
                /** get the goi and noi values */
                double go = table.getValue(row, g0);
                double no = table.getValue(row, n0);

                /** perform shifting and update row */
                try {
                    grid.compute(i, go, no);
                    table.setValue(row, index_l_g, grid.firstValue);
                    table.setValue(row, index_g_l, grid.secondValue);
                    table.setValue(row, index_l, 0);
                    table.setValue(row, index_n, 0);
                } catch (Exception e) {
                    throw e;
                }
            }

            /** get the dataset */
            Dataset dataset = hostRef.get().getDataset();

            /** register the four columns in the dataset */
            dataset.addColumn(table.getName(), l_g, ColumnType.Double);
            dataset.addColumn(table.getName(), g_l, ColumnType.Double);
            dataset.addColumn(table.getName(), n, ColumnType.Double);
            dataset.addColumn(table.getName(), l, ColumnType.Double);

            /** inject the data into the dataset */
            dataset.publish(table, l_g);
            dataset.publish(table, g_l);

            /** run the column command for the two other columns */
            dataset.execute(String.format(strings[4], table.getName(), n));
            dataset.execute(String.format(strings[4], table.getName(), l));
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    /** publish the points missing from the tables and notify the host */
    public void updateAll() {
        try {
            /** get the key size */
            int size = grid.getCount();

            /** get the simulation table */
            DataTable simTable = hostRef.get().getSimulationTable();

            /** get the observation table */
            DataTable obsTable = hostRef.get().getObservationTable();

            /** for each grid point */
            for (int row = 1; row <= size; ++row) {
                /** construct the point column names */
                String gl = ColumnNames.shiftColumn(row);
                String llg = ColumnNames.pointColumn(row);

                /** publish the point unless both tables already hold it */
                if (!(simTable.hasColumn(gl) && simTable.hasColumn(llg)
                        && obsTable.hasColumn(gl) && obsTable.hasColumn(llg))) {
                    publishRow(simTable, row);
                    publishRow(obsTable, row);
                }
            }

            /** notify the host */
            hostRef.get().notifyChanged();
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }


    /** full update method -- iterate on grid points and publish them */
    public void refreshTables() {
        try {
            /** drop all point columns */
            this.processFromStart();

            /** get the key size */
            int size = grid.getCount();

            /** get the simulation table */
            DataTable simTable = hostRef.get().getSimulationTable();

            /** get the observation table */
            DataTable obsTable = hostRef.get().getObservationTable();

            /** publish every grid point on both tables */
            for (int row = 1; row <= size; ++row) {
                try {
                    /** for the simulation table, publish the row */
                    publishRow(simTable, row);

                    /** for the observation table, publish the row */
                    publishRow(obsTable, row);
                } catch (Exception e) {
                    throw e;
                }
            }

            /** notify the host */
            hostRef.get().notifyChanged();
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    /** reset the point columns of the host */
    public void clearTables() {
        try {
            /** get the key size */
            int size = grid.getCount();

            /** get the dataset */
            hostRef.get().getDataset();

            /** for each grid point */
            for (int row = 1; row <= size; ++row) {
                /** construct the column names */
                String llg = ColumnNames.markColumn(row);
                String gl = ColumnNames.weightColumn(row);

                try {
                    hostRef.get().ensureColumn(gl, 0);
                    hostRef.get().ensureColumn(llg, 0);
                    hostRef.get().setColumnValue(gl, 0);
                    hostRef.get().setColumnValue(llg, 0);
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }


    /** reset the point columns and publish them again */
    public void resetTables() {
        try {
            /** clear the table */
            clearTables();

            /** get the key size */
            int size = grid.getCount();

            /** get the dataset */
            Dataset dataset = hostRef.get().getDataset();

            /** get the two tables */
            DataTable obsTable = hostRef.get().getObservationTable();
            DataTable SimTable = hostRef.get().getSimulationTable();

            /** for each row */
            for (int row = 1; row <= size; ++row) {
                /** construct the column names */
                String llg = ColumnNames.markColumn(row);
                String gl = ColumnNames.weightColumn(row);

                /** insert values to the both tables */
                obsTable.fillColumn(obsTable.getColumnIndex(gl), 0);
                obsTable.fillColumn(obsTable.getColumnIndex(llg), 0);

                SimTable.fillColumn(SimTable.getColumnIndex(gl), 0);
                int simIndex = SimTable.getColumnIndex(llg);

                try {
                    SimTable.fillColumn(simIndex, 0);

                    /** populate the dataset */
                    dataset.publish(SimTable, llg);
                    dataset.publish(SimTable, gl);
                    dataset.publish(obsTable, llg);
                    dataset.publish(obsTable, gl);
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    public void processFromStart() {
        try {
            this.processRows(1);
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    public void processAfterLast() {
        try {
            this.processRows(grid.getCount() + 1);
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    /** drop the point columns from the given point up to the sixth */
    public void processRows(int start) {
        try {
            grid.getCount();

            /** get the dataset */
            Dataset dataset = hostRef.get().getDataset();


            /** drop the point columns of every point from start on */
            for (int row = start; row <= 6; ++row) {
                /** get the column names of the point */
                String llg_a = ColumnNames.shiftColumn(row);
                String a_llg = ColumnNames.pointColumn(row);
                String n = ColumnNames.normColumn(row);
                String l = ColumnNames.levelColumn(row);
                String gl = ColumnNames.gridColumn(row);
                String llg = ColumnNames.markColumn(row);
                String gll = ColumnNames.weightColumn(row);

                try {
                    dataset.dropColumn(strings[7], llg);
                    dataset.dropColumn(strings[6], llg);

                    dataset.dropColumn(strings[7], gll);
                    dataset.dropColumn(strings[6], gll);

                    dataset.dropColumn(strings[7], gl);
                    dataset.dropColumn(strings[6], gl);

                    dataset.dropColumn(strings[7], l);
                    dataset.dropColumn(strings[6], l);

                    dataset.dropColumn(strings[7], n);
                    dataset.dropColumn(strings[6], n);

                    dataset.dropColumn(strings[7], llg_a);
                    dataset.dropColumn(strings[6], llg_a);

                    dataset.dropColumn(strings[7], a_llg);
                    dataset.dropColumn(strings[6], a_llg);
                } catch (Exception e) {
                    throw e;
                }
            }

            /** drop the range columns from the point before start on */
            for (int row = start - 1; row <= 6; ++row) {
                if (row < 0) {
                    continue;
                }

                /** construct the range column name */
                String lr = ColumnNames.rangeColumn(row);

                try {
                    dataset.dropColumn(strings[7], lr);
                    dataset.dropColumn(strings[6], lr);
                } catch (Exception e) {
                    throw e;
                }
            }

            /** notify the host */
            hostRef.get().notifyChanged();
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }


    /** get the grid name */
    public String getGridName() {
        return (this.gridName);
    }

    /** get the grid instance */
    public Flags5 getGrid() {
        return (this.grid);
    }

    /** set the grid and bind it to the result */
    public void setGrid(Flags5 scanner) throws Exception {
        try {
            /** check if the scanner is set to null */
            if (scanner == null) return;

            /** indicate that scanner has changed */
            grid = scanner;

            /** store the grid under its name */
            registerGrid();

            /** bind the result */
            grid.bind(result);
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    /** store the grid under the grid name */
    public void registerGrid() throws Exception {
        try {
            grid.save(this.gridName);
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    /** encoded string table */
    private static final String[] strings;
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] intern = new String[17];
        for (int intern_index = 0; intern_index < intern.length; intern_index++) {
            char[] clear = encoded[intern_index].toCharArray();
            for (int i = 0; i < clear.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                clear[i] = (char) (clear[i] ^ mask);
            }
            intern[intern_index] = new String(clear).intern();
        }
        strings = intern;
    }
}
