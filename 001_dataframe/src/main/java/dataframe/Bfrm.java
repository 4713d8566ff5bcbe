/*
 * Holds the settings for one model run in package-visible fields, starting from the defaults set
 * in the constructor. Callers then change them through the setters, or by calling load, which
 * reads a text file of "name = value" lines. save writes every field back out as the same kind of
 * lines, so a saved file can be passed to load again. load matches keys without regard to case and
 * stops at the first bad line, but keeps any settings it has already assigned.
 */
package dataframe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class Bfrm
{
	/**
	 * Paths of input files. An empty string means no file is set, and save then writes the key as
	 * a comment line instead of a value.
	 */
	String  DataFile, HFile, WeightFile, ResponseMaskFile, EvolVarInFile, XMaskFile;
	/**
	 * Integer switch and its companion value, written and read under the keys InverseWishart and
	 * InverseWishartT0.
	 */
	int    Wishart, WishartT0;		//inverse wishart switch and its t0
	/**
	 * Integer switches and a lower bound for the evolving mode, stored under the keys Evol,
	 * EvolVarIn and EvolMiniumVariablesInFactor.
	 */
	int	Evol, EvolVarIn, EvolMiniumVariablesInFactor;		//evolving model switch
	double   EvolIncludeFactorThreshold, EvolIncludeVariableThreshold;
	int      EvolMaximumVariables, EvolMaximumFactors, EvolMaximumVariablesPerIteration;
	int InclusionMethod;
	int NonGaussianFactors;
	int NObservations, NVariables, NLatentFactors, NDesignVariables;
	int NBinaryResponses, NCategoricalResponses, NSurvivalResponses, NContinuousResponses;
	/**
	 * The *_select pair is a second burn-in and sample count, separate from burnin and nmcSamples.
	 * noisy is stored under the key PrintIteration.
	 */
	int burnin, nmcSamples, burnin_select, nmcSamples_select, noisy, ShapeOfB;
	int PriorPiStandard, NControlVariables;
	double PriorRhoN, PriorRhoMean, PriorPiN, PriorPiMean;
	/**
	 * Each two-element array holds an (a, b) pair: index 0 is read from the key ending in "a" and
	 * index 1 from the one ending in "b". PriorTauResponse rows 0 to 3 are the binary,
	 * categorical, survival and continuous pairs, in that order.
	 */
	double PriorPsi[]=new double[2], PriorSurvivalPsi[]=new double[2],
		PriorTauDesign[]=new double[2], PriorTauResponse[][]=new double[4][2], PriorTauLatent[]=new double[2];
	double PriorInterceptMean, PriorSurvivalMean, PriorContinuousMean;
	double PriorInterceptVar, PriorSurvivalVar, PriorContinuousVar;
	double alpha, alphax, PriorAlphaA, PriorAlphaB;

	/**
	 * Fills in every field so a run can be set up without a settings file. NDesignVariables starts
	 * at 1, while the other counts (observations, variables, latent factors, responses, control
	 * variables) start at 0.
	 */
	public Bfrm()
	{
		//model parameters
		Wishart=0; WishartT0=1;
		Evol=0; EvolVarIn=0; EvolVarInFile="";
		EvolMiniumVariablesInFactor = 5;
		EvolIncludeFactorThreshold = 0.7;
		EvolIncludeVariableThreshold = 0.95;
		EvolMaximumVariables = 1000; EvolMaximumFactors = 50;
		EvolMaximumVariablesPerIteration = 25;
		InclusionMethod = 1;
		NonGaussianFactors = 1;
		NObservations = 0; NVariables = 0; NLatentFactors = 0; 
		NDesignVariables = 1;
		NBinaryResponses = 0; NCategoricalResponses = 0;
		NSurvivalResponses = 0; NContinuousResponses = 0;
		DataFile=""; HFile=""; WeightFile=""; ResponseMaskFile=""; XMaskFile="";
		burnin=2000; nmcSamples=5000;
		burnin_select=1000; nmcSamples_select=2000;
		noisy=100; ShapeOfB=0;
		PriorInterceptMean=8.0; PriorSurvivalMean=4.0; PriorContinuousMean=0.0;
		PriorInterceptVar=100.0; PriorSurvivalVar=1.0; PriorContinuousVar=1.0;
		PriorPsi[0]=10.0; PriorPsi[1] = 2.0;
		PriorSurvivalPsi[0]=2.0; PriorSurvivalPsi[1] = 0.5;
		PriorRhoMean=0.001; PriorRhoN=200.0;
		PriorPiMean=0.9; PriorPiN=10.0; PriorPiStandard  = 1;
		NControlVariables = 0;
		PriorTauDesign[0]=5.0; PriorTauDesign[1] = 1.0;
		for(int i=0; i<4; i++) {PriorTauResponse[i][0]=5.0; PriorTauResponse[i][1] = 1.0;}
		PriorTauLatent[0]=5.0; PriorTauLatent[1] = 1.0;
		alpha = 1.0;  alphax = 0.5;
		PriorAlphaA = 1.0; PriorAlphaB = 1.0;
	}
	/**
	 * The argument order is variables before observations, the reverse of the field assignment
	 * below.
	 */
	public void setData (String DataFileName, int nVariables, int nObservations)
	{
		DataFile = DataFileName;
		NObservations = nObservations; NVariables = nVariables;
	}
	/**
	 * Sets the file path and both counts together, so an earlier NDesignVariables or
	 * NControlVariables is always replaced.
	 */
	public void setDesignControlFactors (String DesignControlFileName, 
		int nDesignFactors, int nControlFactors)
	{
		HFile = DesignControlFileName;
		NDesignVariables =  nDesignFactors; NControlVariables = nControlFactors;
	}
	public void setLatentFactors(int nLatentFactors) {NLatentFactors = nLatentFactors;}
	/**
	 * This two-argument form also resets EvolVarInFile to "", so a file set earlier is dropped and
	 * save writes that key as a comment.
	 */
	public void setEvol(int flag, int IntialVariables)
	{Evol=flag; EvolVarIn=IntialVariables; EvolVarInFile="";}
	public void setWishart(int flag, int t0){Wishart =flag; WishartT0 =t0;}
	public void setNonGaussianFactors(int val) {NonGaussianFactors=val;}
	public void setInclusionMethod(int val) {InclusionMethod=val;}
	/**
	 * Same as the two-argument form, but also records the file path used with the initial
	 * variables.
	 */
	public void setEvol(int flag, int IntialVariables, String EvolFile)
	{Evol=flag; EvolVarIn=IntialVariables; EvolVarInFile=EvolFile;}
	/**
	 * The parameter order differs from the field order: the variable threshold comes first, then
	 * the factor threshold, then the minimum, the two maxima and the per-iteration cap.
	 */
	public void setEvolThresholds(double IncludeVariable, double IncludeFactor, 
		int MinVarInFactor, int MaxVar, int MaxFactor, int MaxVarPerIter)
	{
		EvolMiniumVariablesInFactor = MinVarInFactor;
		EvolIncludeFactorThreshold = IncludeFactor; 
		EvolIncludeVariableThreshold =IncludeVariable;
		EvolMaximumVariables = MaxVar; EvolMaximumFactors = MaxFactor;
		EvolMaximumVariablesPerIteration = MaxVarPerIter;
	}
	/**
	 * Sets all four response counts in one call. A category not used by a run must be passed as 0.
	 */
	public void setResponseFactors(int nBinary, int nCategorical, int nSurvival, int nContinuous)
	{
		NBinaryResponses = nBinary;
		NCategoricalResponses =nCategorical; NSurvivalResponses = nSurvival;
		NContinuousResponses = nContinuous;
	}
	public void setResponseMask(String MaskFileName){ResponseMaskFile = MaskFileName;}
	public void setXMask(String MaskFileName){XMaskFile = MaskFileName;}
	/**
	 * This mean/variance setter and the two after it each fill one pair of fields. They mirror the
	 * keys Prior*Mean and Prior*Var that load accepts.
	 */
	public void setPriorInterceptMeanVar(double mean, double variance)
	{PriorInterceptMean=mean; PriorInterceptVar=variance;}
	public void setPriorSurvivalMeanVar(double mean, double variance)
	{PriorSurvivalMean = mean; PriorSurvivalVar = variance;}
	public void setPriorContinuousMeanVar(double mean, double variance)
	{PriorContinuousMean = mean; PriorContinuousVar = variance;}
	public void setPriorPsiSurvival(double a, double b)
	{
		PriorSurvivalPsi[0] = a; PriorSurvivalPsi[1]=b;
	}
	public void setPriorPsiContinuous(double a, double b)
	{
		System.out.println("setPriorPsiContinuous::To be done");
	}
	public void setPriorPsi(double a, double b)
	{
		PriorPsi[0] = a; PriorPsi[1]=b;
	}
	/**
	 * mean fills PriorRhoMean and N fills PriorRhoN.
	 */
	public void setPriorRho(double mean, double N) {PriorRhoMean=mean; PriorRhoN=N;}
	/**
	 * This short form changes only the (a, b) pair and leaves alpha and alphax at their current
	 * values. The four-argument form below also sets those two.
	 */
	public void setPriorDPAlpha(double prioralphaa, double prioralphab)
	{PriorAlphaA=prioralphaa; PriorAlphaB=prioralphab;}
	public void setPriorDPAlpha(double prioralphaa, double prioralphab, 
		double Alpha, double AlphaX)
	{PriorAlphaA=prioralphaa; PriorAlphaB=prioralphab; alpha=Alpha; alphax=AlphaX;}
	public void setPriorPi(double mean, double N){PriorPiMean = mean; PriorPiN = N;}
	/**
	 * a goes to index 0 and b to index 1, matching the PriorTauDesigna and PriorTauDesignb keys.
	 */
	public void setPriorTauDesign(double a, double b){PriorTauDesign[0]=a; PriorTauDesign[1]=b;}
	/**
	 * The arguments are four (a, b) pairs in row order: binary, categorical, survival, continuous.
	 * For example, a3 and b3 land in PriorTauResponse[2].
	 */
	public void setPriorTauResponse(
		double a1, double b1, double a2, double b2, double a3, double b3, double a4, double b4)
	{PriorTauResponse[0][0]=a1;PriorTauResponse[0][1]=b1; PriorTauResponse[1][0]=a2; PriorTauResponse[1][1]=b2;
	 PriorTauResponse[2][0]=a3;PriorTauResponse[2][1]=b3; PriorTauResponse[3][0]=a4; PriorTauResponse[3][1]=b4;
	}
	public void setPriorTauLatent(double a, double b){PriorTauLatent[0]=a; PriorTauLatent[1]=b;}
	public void setShapeOfB(int nShapeOfB)	{ShapeOfB = nShapeOfB;}
	/**
	 * Affects only the main run. The *_select counterparts are set through setEvolIterations.
	 */
	public void setIterations(int nBurnin, int nMC)	{burnin=nBurnin; nmcSamples =nMC;}
	public void setEvolIterations(int nBurnin, int nMC)
	{burnin_select=nBurnin; nmcSamples_select =nMC;}
	/**
	 * The value is stored in noisy, which save writes as PrintIteration.
	 */
	public void setDebug(int nPrint) {noisy=nPrint;}
	/**
	 * Returns true on success. A null name also returns true and leaves every field untouched. A
	 * missing file, a line with no '=', an unknown key or a parse error returns false, and any
	 * fields already assigned from earlier lines keep their new values.
	 */
	public boolean load(String FileName)
	{
		if(FileName==null) return true;
		File f = new File(FileName);
		if( f.exists() == false )
		{
			System.out.println("Failed to open " + FileName); return false;
		}
		//read "name = value" settings from the file FileName
		try(BufferedReader br=new BufferedReader(new FileReader(f))){
			String theLine;
			while((theLine = br.readLine())!= null)
			{
				String Name="", Value="";
				// Every space and tab is removed, not just those at the ends. For example, "
				// NLatentFactors = 5 " becomes "NLatentFactors=5", and a value such as "my
				// data.txt" becomes "mydata.txt".
				theLine = theLine.trim(); theLine = removeSpace(theLine);
				// A '#' counts only as the first character after stripping, so a '#' later in a
				// line is kept as part of the value.
				if( (theLine.length() <= 0) || (theLine.startsWith("#")) )
					continue; //blank or comment line
				// Splitting happens at the first '=', so a value may itself contain '='. For
				// "NLatentFactors=5", eq is 14, Name is "NLatentFactors" and Value is "5".
				int eq=theLine.indexOf('=');
				if( (eq==-1) )
				{
					System.out.println("Invalid line: " + theLine);
					return false;
				}
				Name=theLine.substring(0,eq).trim(); Value=theLine.substring(eq+1).trim();
				// Keys are compared in lowercase, so "NVariables", "nvariables" and "NVARIABLES"
				// all match. Value keeps its case for the path assignments, while the lowercased
				// value feeds the Integer and Double parsers.
				String name = Name.toLowerCase(); String value = Value.toLowerCase();
				// Integer keys use new Integer(value), which throws NumberFormatException on text
				// like "2.0" or "". That exception is caught below, and load returns false.
				if (name.equals("datafile")) DataFile = Value;
				else if (name.equals("hfile")) HFile = Value;
				else if (name.equals("weightfile")) WeightFile = Value;
				else if( name.equals("responsemaskfile") ) ResponseMaskFile=Value;
				else if( name.equals("xmaskfile") ) XMaskFile=Value;
				else if (name.equals("evolvarinfile")) EvolVarInFile = Value;
				else if (name.equals("nobservations")) NObservations=(new Integer(value)).intValue();
				else if (name.equals("evol")) Evol=(new Integer(value)).intValue();
				else if (name.equals("inversewishart")) Wishart=(new Integer(value)).intValue();
				else if (name.equals("inversewishartt0")) WishartT0=(new Integer(value)).intValue();
				else if (name.equals("evolvarin")) EvolVarIn=(new Integer(value)).intValue();
				else if (name.equals("nongaussianfactors")) NonGaussianFactors=(new Integer(value)).intValue();
				else if (name.equals("inclusionmethod")) InclusionMethod=(new Integer(value)).intValue();
				else if (name.equals("evolminiumvariablesinfactor")) 
					EvolMiniumVariablesInFactor=(new Integer(value)).intValue();
				else if (name.equals("evolmaximumvariables")) EvolMaximumVariables=(new Integer(value)).intValue();
				else if (name.equals("evolmaximumvariablesperiteration")) EvolMaximumVariablesPerIteration=(new Integer(value)).intValue();
				else if (name.equals("evolmaximumfactors")) EvolMaximumFactors=(new Integer(value)).intValue();
				else if (name.equals("evolincludevariablethreshold")) EvolIncludeVariableThreshold=(new Double(value)).doubleValue();
				else if (name.equals("evolincludefactorthreshold")) EvolIncludeFactorThreshold=(new Double(value)).doubleValue();
				else if (name.equals("shapeofb")) ShapeOfB=(new Integer(value)).intValue();
				else if (name.equals("nvariables")) NVariables=(new Integer(value)).intValue();
				else if( name.equals("nbinaryresponses")) NBinaryResponses=(new Integer(value)).intValue();
				else if (name.equals("ncategoricalresponses")) NCategoricalResponses=(new Integer(value)).intValue();
				else if (name.equals("nsurvivalresponses")) NSurvivalResponses=(new Integer(value)).intValue();
				else if (name.equals("ncontinuousresponses")) NContinuousResponses=(new Integer(value)).intValue();
				else if( name.equals("printiteration")) noisy=(new Integer(value)).intValue();
				else if (name.equals("nlatentfactors")) NLatentFactors=(new Integer(value)).intValue();
				else if (name.equals("ndesignvariables")) NDesignVariables=(new Integer(value)).intValue();
				else if (name.equals("ncontrolvariables")) NControlVariables=(new Integer(value)).intValue();
				else if (name.equals("priorpistandard")) PriorPiStandard=(new Integer(value)).intValue();
				else if (name.equals("burnin")) burnin=(new Integer(value)).intValue();
				else if (name.equals("burnin_select")) burnin_select=(new Integer(value)).intValue();
				else if( name.equals("priorrhomean")) PriorRhoMean=(new Double(value)).doubleValue();
				else if (name.equals("priorrhon")) PriorRhoN=(new Double(value)).doubleValue();
				else if (name.equals("priorpimean")) PriorPiMean=(new Double(value)).doubleValue();
				else if( name.equals("priorpin") ) PriorPiN=(new Double(value)).doubleValue();
				else if( name.equals("priorpsia") ) PriorPsi[0]=(new Double(value)).doubleValue();
				else if( name.equals("priorpsib") ) PriorPsi[1]=(new Double(value)).doubleValue();
				else if( name.equals("priorsurvivalpsia") ) PriorSurvivalPsi[0]=(new Double(value)).doubleValue();
				else if( name.equals("priorsurvivalpsib") ) PriorSurvivalPsi[1]=(new Double(value)).doubleValue();
				else if( name.equals("priortaudesigna") ) PriorTauDesign[0]=(new Double(value)).doubleValue();
				else if( name.equals("priortauresponsebinarya") ) PriorTauResponse[0][0]=(new Double(value)).doubleValue();
				else if( name.equals("priortauresponsecategoricala") ) PriorTauResponse[1][0]=(new Double(value)).doubleValue();
				else if( name.equals("priortauresponsesurvivala") ) PriorTauResponse[2][0]=(new Double(value)).doubleValue();
				else if( name.equals("priortauresponsecontinuousa") ) PriorTauResponse[3][0]=(new Double(value)).doubleValue();
				else if( name.equals("priortaulatenta") ) PriorTauLatent[0]=(new Double(value)).doubleValue();
				else if( name.equals("priortaudesignb") ) PriorTauDesign[1]=(new Double(value)).doubleValue();
				else if( name.equals("priortauresponsebinaryb") ) PriorTauResponse[0][1]=(new Double(value)).doubleValue();
				else if( name.equals("priortauresponsecategoricalb") ) PriorTauResponse[1][1]=(new Double(value)).doubleValue();
				else if( name.equals("priortauresponsesurvivalb") ) PriorTauResponse[2][1]=(new Double(value)).doubleValue();
				else if( name.equals("priortauresponsecontinuousb") ) PriorTauResponse[3][1]=(new Double(value)).doubleValue();
				else if( name.equals("priortaulatentb") ) PriorTauLatent[1]=(new Double(value)).doubleValue();
				else if( name.equals("priorinterceptmean") ) PriorInterceptMean=(new Double(value)).doubleValue();
				else if( name.equals("priorinterceptvar")) PriorInterceptVar=(new Double(value)).doubleValue();
				else if( name.equals("priorsurvivalmean")) PriorSurvivalMean=(new Double(value)).doubleValue();
				else if( name.equals("priorcontinuousmean")) PriorContinuousMean=(new Double(value)).doubleValue();
				else if( name.equals("priorsurvivalvar")) PriorSurvivalVar=(new Double(value)).doubleValue();
				else if( name.equals("priorcontinuousvar")) PriorContinuousVar=(new Double(value)).doubleValue();
				else if( name.equals("nmcsamples") ) nmcSamples=(new Integer(value)).intValue();
				else if( name.equals("nmcsamples_select") ) nmcSamples_select=(new Integer(value)).intValue();
				else if( name.equals("alpha") ) alpha=(new Double(value)).doubleValue();
				else if( name.equals("alphax") ) alphax=(new Double(value)).doubleValue();
				else if( name.equals("prioralphaa") ) PriorAlphaA=(new Double(value)).doubleValue();
				else if( name.equals("prioralphab") ) PriorAlphaB=(new Double(value)).doubleValue();
				else
				{
					// An unrecognized key stops loading at once. Lines after it are never read,
					// even if they are valid.
					System.out.println(theLine);
					System.out.println("The above line is not recognized!");
					return false;
				}
			}
			// Reached only after every line has been read and accepted.
			return true;
		}catch(Exception e)
		{
			// Catches parse failures and I/O errors alike. It prints the exception and reports
			// failure without rethrowing.
			System.out.println(e.toString()); return false;
		}
	}
	/**
	 * Creates or overwrites FileName with one "Key = value" line per field, grouped under '#'
	 * section headers that load skips as comments. The keys match the names load accepts, so the
	 * file can be read back. Write errors are printed and swallowed, so the caller gets no signal
	 * of failure.
	 */
	public void save(String FileName)
	{
		try(BufferedWriter fw=new BufferedWriter(new FileWriter(FileName))){
			// Header and section lines start with '#', so load treats them and the blank lines as
			// skippable rather than as invalid lines.
			fw.write("#Version 2.0"); fw.newLine(); fw.newLine();
			fw.write("#data section"); fw.newLine();
			// Integers are written as decimal text, which load parses back with new Integer.
			// Doubles are written through Double.toString, for example "8.0" or "0.001", which new
			// Double accepts.
			fw.write("NObservations = "); fw.write(new Integer(NObservations).toString());	fw.newLine();
			fw.write("NVariables = "); fw.write(new Integer(NVariables).toString()); fw.newLine();
			fw.write("NBinaryResponses = "); fw.write(new Integer(NBinaryResponses).toString()); fw.newLine();
			fw.write("NCategoricalResponses = ");fw.write(new Integer(NCategoricalResponses).toString()); 		fw.newLine();
			fw.write("NSurvivalResponses = ");fw.write(new Integer(NSurvivalResponses).toString()); 			fw.newLine();
			fw.write("NContinuousResponses = "); fw.write(new Integer(NContinuousResponses).toString()); fw.newLine();
			fw.write("NDesignVariables = "); fw.write(new Integer(NDesignVariables).toString()); fw.newLine();
			fw.write("NControlVariables = "); fw.write(new Integer(NControlVariables).toString()); fw.newLine();
			fw.write("NLatentFactors = "); fw.write(new Integer(NLatentFactors).toString()); fw.newLine();
			// An empty path is written as "#DataFile = ", a comment line. Loading the file
			// therefore leaves the field at whatever value it had before, instead of failing on an
			// empty value.
			if( !DataFile.equals("") ) {fw.write("DataFile = "); fw.write(DataFile); fw.newLine();}
			else {fw.write("#DataFile = "); fw.newLine();}
			if( !HFile.equals("") ) {fw.write("HFile = "); fw.write(HFile); fw.newLine();}
			else {fw.write("#HFile = "); fw.newLine();}
			if( !WeightFile.equals("") ) {fw.write("WeightFile = "); fw.write(WeightFile); fw.newLine();}
			else {fw.write("#WeightFile = "); fw.newLine();}
			if( !ResponseMaskFile.equals("") )
			{ fw.write("ResponseMaskFile = "); fw.write(ResponseMaskFile); fw.newLine();}
			else {fw.write("#ResponseMaskFile = "); fw.newLine();}
			if( !XMaskFile.equals("") )
			{ fw.write("XMaskFile = "); fw.write(XMaskFile); fw.newLine();}
			else {fw.write("#XMaskFile = "); fw.newLine();}
			fw.newLine(); fw.write("#prior section"); fw.newLine();
			fw.write("#model specifiction"); fw.newLine();
			fw.write("ShapeOfB = "); 		fw.write(new Integer(ShapeOfB).toString()); fw.newLine();
			fw.write("NonGaussianFactors = "); fw.write(new Integer(NonGaussianFactors).toString());fw.newLine();
			// PriorPiStandard is written here and read by load, but no setter changes it, so only
			// the constructor or a settings file sets it.
			fw.write("PriorPiStandard = "); 		fw.write(new Integer(PriorPiStandard).toString()); fw.newLine();fw.newLine();
			fw.write("#prior psi"); fw.newLine();
			fw.write("PriorPsia = ");fw.write(new Double(PriorPsi[0]).toString());fw.newLine();fw.write("PriorPsib = ");fw.write(new Double(PriorPsi[1]).toString());fw.newLine();
			fw.write("PriorSurvivalPsia = ");fw.write(new Double(PriorSurvivalPsi[0]).toString());fw.newLine();fw.write("PriorSurvivalPsib = ");fw.write(new Double(PriorSurvivalPsi[1]).toString());fw.newLine();fw.newLine();
			fw.write("#prior rho"); fw.newLine();
			fw.write("PriorRhoMean = "); fw.write(new Double(PriorRhoMean).toString()); fw.newLine();
			fw.write("PriorRhoN = "); fw.write(new Double(PriorRhoN).toString()); fw.newLine(); fw.newLine();
			fw.write("#prior pi"); fw.newLine();
			fw.write("PriorPiMean = "); fw.write(new Double(PriorPiMean).toString()); 		fw.newLine();
			fw.write("PriorPiN = "); fw.write(new Double(PriorPiN).toString()); fw.newLine();fw.newLine();
			fw.write("#prior tau"); fw.newLine();
			fw.write("PriorTauDesigna = ");fw.write(new Double(PriorTauDesign[0]).toString()); fw.newLine();
			fw.write("PriorTauDesignb = ");fw.write(new Double(PriorTauDesign[1]).toString()); fw.newLine();fw.newLine();
			fw.write("PriorTauResponseBinarya = ");fw.write(new Double(PriorTauResponse[0][0]).toString()); fw.newLine();
			fw.write("PriorTauResponseBinaryb = ");fw.write(new Double(PriorTauResponse[0][1]).toString()); fw.newLine();fw.newLine();
			fw.write("PriorTauResponseCategoricala = ");fw.write(new Double(PriorTauResponse[1][0]).toString()); fw.newLine();
			fw.write("PriorTauResponseCategoricalb = ");fw.write(new Double(PriorTauResponse[1][1]).toString());	fw.newLine();fw.newLine();
			fw.write("PriorTauResponseSurvivala = ");fw.write(new Double(PriorTauResponse[2][0]).toString()); fw.newLine();
			fw.write("PriorTauResponseSurvivalb = ");fw.write(new Double(PriorTauResponse[2][1]).toString()); fw.newLine();fw.newLine();
			fw.write("PriorTauResponseContinuousa = ");fw.write(new Double(PriorTauResponse[3][0]).toString());	fw.newLine();
			fw.write("PriorTauResponseContinuousb = ");fw.write(new Double(PriorTauResponse[3][1]).toString());	fw.newLine();fw.newLine();
			fw.write("PriorTauLatenta = ");fw.write(new Double(PriorTauLatent[0]).toString());	fw.newLine();
			fw.write("PriorTauLatentb = ");fw.write(new Double(PriorTauLatent[1]).toString());	fw.newLine();fw.newLine();
			fw.write("#priors on the intercept"); fw.newLine();
			fw.write("PriorInterceptMean = ");fw.write(new Double(PriorInterceptMean).toString()); fw.newLine();
			fw.write("PriorSurvivalMean = ");fw.write(new Double(PriorSurvivalMean).toString()); fw.newLine();
			fw.write("PriorContinuousMean = ");fw.write(new Double(PriorContinuousMean).toString()); fw.newLine();
			fw.write("PriorInterceptVar = ");fw.write(new Double(PriorInterceptVar).toString());fw.newLine();
			fw.write("PriorSurvivalVar = ");fw.write(new Double(PriorSurvivalVar).toString());fw.newLine();
			fw.write("PriorContinuousVar = ");fw.write(new Double(PriorContinuousVar).toString());fw.newLine();
			fw.newLine();fw.write("#evolving mode section"); 		fw.newLine();
			fw.write("Evol = ");fw.write(new Integer(Evol).toString()); 		fw.newLine();
			fw.write("EvolVarIn = ");fw.write(new Integer(EvolVarIn).toString()); 		fw.newLine();
			// Same rule as the data file paths: an empty EvolVarInFile is written only as a
			// comment line.
			if( !EvolVarInFile.equals("") )
			{ fw.write("EvolVarInFile = ");fw.write(EvolVarInFile); 		fw.newLine();}
			else {fw.write("#EvolVarInFile = ");fw.newLine();}
			fw.write("EvolIncludeVariableThreshold = ");fw.write(new Double(EvolIncludeVariableThreshold).toString());fw.newLine();
			fw.write("EvolIncludeFactorThreshold = ");fw.write(new Double(EvolIncludeFactorThreshold).toString());fw.newLine();
			fw.write("EvolMiniumVariablesInFactor = ");fw.write(new Integer(EvolMiniumVariablesInFactor).toString());fw.newLine();
			fw.write("EvolMaximumFactors = ");fw.write(new Integer(EvolMaximumFactors).toString()); fw.newLine();
			fw.write("EvolMaximumVariables = ");fw.write(new Integer(EvolMaximumVariables).toString()); fw.newLine();
			fw.write("EvolMaximumVariablesPerIteration = ");fw.write(new Integer(EvolMaximumVariablesPerIteration).toString()); fw.newLine();fw.newLine();
			fw.write("#mcmc section"); 		fw.newLine();
			fw.write("Burnin = "); fw.write(new Integer(burnin).toString()); 		fw.newLine();
			// The mixed-case keys "Burnin_Select" and "nMCSamples_Select" still match load,
			// because load lowercases keys before comparing.
			fw.write("Burnin_Select = "); fw.write(new Integer(burnin_select).toString()); 		fw.newLine();
			fw.write("nMCSamples = "); fw.write(new Integer(nmcSamples).toString()); 	fw.newLine();
			fw.write("nMCSamples_Select = "); fw.write(new Integer(nmcSamples_select).toString()); 	fw.newLine();fw.newLine();
			fw.write("#mornitoring section"); fw.newLine();
			// noisy is written under PrintIteration, the same key load maps back to noisy.
			fw.write("PrintIteration = ");fw.write(new Integer(noisy).toString());fw.newLine();
			fw.write("alpha = ");fw.write(new Double(alpha).toString());fw.newLine();
			fw.write("alphaX = ");fw.write(new Double(alphax).toString());fw.newLine();
			fw.write("PriorAlphaA = ");fw.write(new Double(PriorAlphaA).toString());fw.newLine();
			fw.write("PriorAlphaB = ");fw.write(new Double(PriorAlphaB).toString());fw.newLine();
			fw.write("InclusionMethod = ");fw.write(new Integer(InclusionMethod).toString());fw.newLine();
			fw.write("InverseWishart = ");fw.write(new Integer(Wishart).toString());fw.newLine();
			fw.write("InverseWishartT0 = ");fw.write(new Integer(WishartT0).toString());fw.newLine();fw.newLine();

			// Pushes the buffered text to the file. The try-with-resources block then closes the
			// writer when it exits.
			fw.flush();
		}catch(Exception e){System.out.println(e.toString());}
	}
	/**
	 * Returns a copy of v with every ' ' and '\t' removed, wherever they occur. Other whitespace,
	 * such as a carriage return, is kept. An empty input is returned as-is. For example, "a b\tc"
	 * becomes "abc".
	 */
	public static String removeSpace(String v)
	{
		if( v.length() > 0 )
		{
			String nv = "";
			for(int i=0; i<v.length(); i++)
			{
				if( (v.charAt(i) != ' ') && (v.charAt(i)!='\t') )
				{
					// Builds the result one character at a time by string concatenation, which is
					// enough for short settings lines.
					nv += v.charAt(i);
				}
			}
			return nv;
		}else
			return v;
	}

}
